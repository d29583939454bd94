/*
 * Square-inside variant that, unlike the other wrappers, shows its cover as an image: coverType is
 * IMAGE and coverUrl is the holder's imageUrl. Text and logo fields are read from googleAdHolder,
 * and every bind override lets super fill the view before recording it on that holder. The shared
 * delegate then wraps those views in the holder's adView.
 */
package com.gardenor.core.ads.google.nativeadwrappers

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.easy.nativead.square.EasySquareInsideNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.square.EasySquareInsideNativeAdWrapper

class EasySquareInsideGoogleNativeAdWrapper(
    context: Context,
    ad: NativeAd,
    private val googleAdHolder: EasyGoogleNativeAdHolder,
    adViewProviderFactory: EasyNativeAdViewProviderFactory
) : EasySquareInsideNativeAdWrapper<NativeAd>(context, ad, adViewProviderFactory) {

    override val adViewWrapperDelegate: EasyGoogleNativeAdWrapperDelegate<EasySquareInsideNativeAdViewProvider, EasySquareInsideGoogleNativeAdWrapper> =
        EasyGoogleNativeAdWrapperDelegate(this, googleAdHolder)

    override val title: String?
        get() = googleAdHolder.title

    override val subtitle: String?
        get() = googleAdHolder.subtitle

    /**
     * A stored constant rather than a getter like the other fields, so it is fixed at
     * construction.
     */
    override val coverType: Int = IMAGE

    override val logoUrl: String?
        get() = googleAdHolder.logoUrl

    /**
     * Comes from the holder's imageUrl, so a null there leaves the cover without a URL.
     */
    override val coverUrl: String?
        get() = googleAdHolder.imageUrl

    override val description: String?
        get() = googleAdHolder.description

    override val sponsorMention: String?
        get() = googleAdHolder.sponsorMention

    override val callToAction: String?
        get() = googleAdHolder.callToAction

    override fun bindTitle(textView: TextView, title: String?) {
        super.bindTitle(textView, title)
        googleAdHolder.titleView = textView
    }

    override fun bindSubtitle(textView: TextView, subtitle: String?) {
        super.bindSubtitle(textView, subtitle)
        googleAdHolder.subtitleView = textView
    }

    /**
     * Stored even when logoUrl is null.
     */
    override fun bindLogo(imageView: ImageView, logoUrl: String?) {
        super.bindLogo(imageView, logoUrl)
        googleAdHolder.logoView = imageView
    }

    /**
     * Each view is stored on its own when present: a null imageView or mediaView leaves the
     * holder's existing value unchanged, so a later bind with only one view keeps the other from
     * earlier.
     */
    override fun bindCover(imageView: ImageView?, mediaView: MediaView?, coverUrl: String?, coverType: Int) {
        super.bindCover(imageView, mediaView, coverUrl, coverType)
        if (imageView != null) {
            googleAdHolder.imageView = imageView
        }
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
