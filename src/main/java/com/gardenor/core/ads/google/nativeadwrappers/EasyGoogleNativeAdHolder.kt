/*
 * Exposes the texts and image addresses of a Google native ad and lets a layout attach its own
 * views. Callers read the getters to fill the views, then set the view properties. Most view
 * setters also register the view on a NativeAdView created here. The subtitle and image views are
 * only stored, not registered.
 */
package com.gardenor.core.ads.google.nativeadwrappers

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Texts of a Google [NativeAd], and the [NativeAdView] its bound views are registered on, so the
 * SDK tracks clicks and impressions on them.
 */
class EasyGoogleNativeAdHolder(context: Context, private val ad: NativeAd) {

    val adView = NativeAdView(context)

    /**
     * The getters read the ad on every access and keep no copy of the texts.
     */
    val title: String? get() = ad.headline
    /**
     * Google native ads have no subtitle.
     */
    val subtitle: String? get() = null
    val description: String? get() = ad.body
    val sponsorMention: String? get() = ad.advertiser
    val callToAction: String? get() = ad.callToAction
    /**
     * Null when the ad has no icon or the icon has no uri.
     */
    val logoUrl: String? get() = ad.icon?.uri?.toString()
    /**
     * Only the first image is used. The result is null when the list is null or empty.
     */
    val imageUrl: String? get() = ad.images?.firstOrNull()?.uri?.toString()

    /**
     * Setting null also passes null on to adView for that slot.
     */
    var titleView: TextView? = null
        set(value) {
            field = value
            adView.headlineView = value
        }

    var subtitleView: TextView? = null

    var descriptionView: TextView? = null
        set(value) {
            field = value
            adView.bodyView = value
        }

    var callToActionView: TextView? = null
        set(value) {
            field = value
            adView.callToActionView = value
        }

    var logoView: ImageView? = null
        set(value) {
            field = value
            adView.iconView = value
        }

    var imageView: ImageView? = null

    var mediaView: MediaView? = null
        set(value) {
            field = value
            adView.mediaView = value
        }
}
