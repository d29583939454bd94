/*
 * Rectangle-layout counterpart of the inter-article wrapper: text fields come from googleAdHolder,
 * and each bind override runs super before recording the bound view on the holder, which the
 * delegate then wraps in the holder's adView. It declares no logo, so no logoView is ever stored,
 * and the cover is always a media view.
 */
package com.gardenor.core.ads.google.nativeadwrappers

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.easy.nativead.rectangle.EasyRectangleNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.rectangle.EasyRectangleNativeAdWrapper

class EasyRectangleGoogleNativeAdWrapper(
    context: Context,
    ad: NativeAd,
    private val googleAdHolder: EasyGoogleNativeAdHolder,
    adViewProviderFactory: EasyNativeAdViewProviderFactory
) : EasyRectangleNativeAdWrapper<NativeAd>(context, ad, adViewProviderFactory) {

    /**
     * Typed to this class so the delegate's wrapper is the rectangle wrapper itself, sharing the
     * same googleAdHolder.
     */
    override val adViewWrapperDelegate: EasyGoogleNativeAdWrapperDelegate<EasyRectangleNativeAdViewProvider, EasyRectangleGoogleNativeAdWrapper> =
        EasyGoogleNativeAdWrapperDelegate(this, googleAdHolder)

    override val title: String?
        get() = googleAdHolder.title

    override val subtitle: String?
        get() = googleAdHolder.subtitle

    /**
     * Paired with a null coverUrl, so only bindCover's mediaView branch stores anything.
     */
    override val coverType: Int
        get() = MEDIA

    override val coverUrl: String?
        get() = null

    override val description: String?
        get() = googleAdHolder.description

    override val sponsorMention: String?
        get() = googleAdHolder.sponsorMention

    override val callToAction: String?
        get() = googleAdHolder.callToAction

    /**
     * The holder keeps only the most recent titleView, and binding another TextView replaces it.
     */
    override fun bindTitle(textView: TextView, title: String?) {
        super.bindTitle(textView, title)
        googleAdHolder.titleView = textView
    }

    override fun bindSubtitle(textView: TextView, subtitle: String?) {
        super.bindSubtitle(textView, subtitle)
        googleAdHolder.subtitleView = textView
    }

    /**
     * The imageView argument is passed to super but never stored on the holder.
     */
    override fun bindCover(imageView: ImageView?, mediaView: MediaView?, coverUrl: String?, coverType: Int) {
        super.bindCover(imageView, mediaView, coverUrl, coverType)
        if (mediaView != null) {
            googleAdHolder.mediaView = mediaView
        }
    }

    override fun bindDescription(textView: TextView, description: String?) {
        super.bindDescription(textView, description)
        googleAdHolder.descriptionView = textView
    }

    override fun bindCallToAction(textView: TextView, callToAction: String?) {
        super.bindCallToAction(textView, callToAction)
        googleAdHolder.callToActionView = textView
    }
}
