/*
 * Turns a native ad of type AdType into a view supplied by a ViewProvider. Subclasses supply the
 * ad's texts and image URLs, the view provider and a Delegate. bindAdView fills each view the
 * provider has and hides those with no content. It then sets the delegate as the click listener,
 * detaches the root view from any parent and returns the delegate's wrapping of it. hit and
 * destroy are handed on to the delegate.
 */
package com.gardenor.core.ads.easy.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView

/**
 * The context is kept in a field and used for Glide loads in bindImageView.
 */
@SuppressLint("StaticFieldLeak")
abstract class EasyNativeAdWrapper<AdType, ViewProvider : EasyNativeAdViewProvider>(protected val context: Context, val ad: AdType) {

    /**
     * Receives clicks on the root view, handles hit and destroy, and may wrap the finished view.
     */
    protected abstract val adViewWrapperDelegate: Delegate<AdType, ViewProvider, *>

    fun bindAdView(): View {
        // Optional views are skipped when the provider returns null. bindCover is always called
        // because it accepts null image and media views itself.
        adViewProvider.sponsorMention?.let { bindSponsorMention(it, sponsorMention) }
        adViewProvider.title?.let { bindTitle(it, title) }
        adViewProvider.subtitle?.let { bindSubtitle(it, subtitle) }
        bindCover(adViewProvider.cover, adViewProvider.media, coverUrl, coverType)
        adViewProvider.logo?.let { bindLogo(it, logoUrl) }
        adViewProvider.description?.let { bindDescription(it, description) }
        adViewProvider.callToAction?.let { bindCallToAction(it, callToAction) }

        adViewProvider.view.setOnClickListener(adViewWrapperDelegate)

        // Android throws IllegalStateException when a view that already has a parent is added
        // elsewhere, so the view is detached first.
        cleanupView(adViewProvider.view)

        return adViewWrapperDelegate.wrapView(adViewProvider.view)
    }

    protected open fun bindSponsorMention(textView: TextView, sponsorMention: String?) {
        bindTextView(textView, sponsorMention)
    }

    protected open fun bindTitle(textView: TextView, title: String?) {
        bindTextView(textView, title)
    }

    protected open fun bindSubtitle(textView: TextView, subtitle: String?) {
        bindTextView(textView, subtitle)
    }

    protected open fun bindCover(imageView: ImageView?, mediaView: MediaView?, coverUrl: String?,
                                 @CoverType coverType: Int) {
        // The URL goes through only when it is non-null and coverType is IMAGE. For example, MEDIA
        // with a URL passes null, so the image is hidden and the media view is shown. NONE hides
        // both.
        bindImageView(imageView, coverUrl.takeIf { !(it == null || coverType != IMAGE) })
        mediaView?.setVisible(coverType == MEDIA)
    }

    protected open fun bindLogo(imageView: ImageView, logoUrl: String?) {
        bindImageView(imageView, logoUrl)
    }

    protected open fun bindDescription(textView: TextView, description: String?) {
        bindTextView(textView, description)
    }

    protected open fun bindCallToAction(textView: TextView, callToAction: String?) {
        bindTextView(textView, callToAction)
    }

    protected open fun bindTextView(textView: TextView, text: String?) {
        // isEmpty is true for both null and an empty string, so either one hides the view.
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    protected open fun bindImageView(imageView: ImageView?, url: String?) {
        // With a non-empty URL and a null imageView, nothing happens.
        if (TextUtils.isEmpty(url)) {
            imageView?.visibility = View.GONE
        } else {
            imageView?.run {
                visibility = View.VISIBLE
                Glide.with(context).load(url).into(this)
            }
        }
    }

    private fun cleanupView(adView: View) {
        (adView.parent as? ViewManager)?.removeView(adView)
    }

    private fun View.setVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun hit() {
        adViewWrapperDelegate.hit()
    }

    fun destroy() {
        adViewWrapperDelegate.destroy()
    }

    /**
     * Empty or null values make their views GONE through bindTextView.
     */
    protected abstract val title: String?

    protected abstract val subtitle: String?

    protected abstract val sponsorMention: String?

    protected abstract val description: String?

    @get:CoverType
    protected open val coverType: Int
        get() = MEDIA

    /**
     * Shown only when coverType is IMAGE.
     */
    protected abstract val coverUrl: String?

    protected abstract val callToAction: String?

    protected abstract val logoUrl: String?

    protected abstract var adViewProvider: ViewProvider

    /**
     * Keeps its wrapper so subclasses can reach the ad and its views.
     */
    abstract class Delegate<AdType, ViewProvider : EasyNativeAdViewProvider, Wrapper : EasyNativeAdWrapper<AdType, ViewProvider>>(protected val wrapper: Wrapper) : View.OnClickListener {
        abstract fun hit()

        abstract fun destroy()

        /**
         * By default the bound view is returned unchanged.
         */
        open fun wrapView(adView: View): View {
            return adView
        }
    }

    companion object {

        /**
         * The values coverType can take. NONE hides both the cover image and the media view.
         */
        const val IMAGE = 0
        const val MEDIA = 1
        const val NONE = -1

        /**
         * Lets lint flag ints outside these three where the annotation is used.
         */
        @IntDef(value = [IMAGE, MEDIA, NONE])
        @Retention(value = AnnotationRetention.RUNTIME)
        internal annotation class CoverType
    }
}
