/*
 * Presents a Google NativeAd in the inter-article layout by reading every text and logo field from
 * googleAdHolder. In each bind override, super fills the view first, and the view is then stored
 * on the same holder. The delegate shares that holder, so once bindings have run the holder
 * carries both the ad's assets and the views that display them, and wrapView then wraps them in
 * the holder's adView.
 */
package com.gardenor.core.ads.google.nativeadwrappers

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.easy.nativead.interarticle.EasyInterArticleNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.interarticle.EasyInterArticleNativeAdWrapper

class EasyInterArticleGoogleNativeAdWrapper(
    context: Context,
    ad: NativeAd,
    private val googleAdHolder: EasyGoogleNativeAdHolder,
    adViewProviderFactory: EasyNativeAdViewProviderFactory
) : EasyInterArticleNativeAdWrapper<NativeAd>(context, ad, adViewProviderFactory) {

    /**
     * Built with this and the same holder, so wrapView and destroy act on the views recorded
     * below.
     */
    override val adViewWrapperDelegate: EasyGoogleNativeAdWrapperDelegate<EasyInterArticleNativeAdViewProvider, EasyInterArticleGoogleNativeAdWrapper> =
        EasyGoogleNativeAdWrapperDelegate(this, googleAdHolder)

    override val title: String?
        get() = googleAdHolder.title

    override val subtitle: String?
        get() = googleAdHolder.subtitle

    /**
     * Paired with a null coverUrl, so bindCover stores only the mediaView.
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

    override val logoUrl: String?
        get() = googleAdHolder.logoUrl

    override fun bindTitle(textView: TextView, title: String?) {
        super.bindTitle(textView, title)
        googleAdHolder.titleView = textView
    }

    override fun bindSubtitle(textView: TextView, subtitle: String?) {
        super.bindSubtitle(textView, subtitle)
        googleAdHolder.subtitleView = textView
    }

    /**
     * A null mediaView leaves the holder's previous mediaView untouched, and imageView is never
     * stored here.
     */
    override fun bindCover(imageView: ImageView?, mediaView: MediaView?, coverUrl: String?, coverType: Int) {
        super.bindCover(imageView, mediaView, coverUrl, coverType)
        if (mediaView != null) {
            googleAdHolder.mediaView = mediaView
        }
    }

    /**
     * The logo view is stored even when logoUrl is null.
     */
    override fun bindLogo(imageView: ImageView, logoUrl: String?) {
        super.bindLogo(imageView, logoUrl)
        googleAdHolder.logoView = imageView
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
