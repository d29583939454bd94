package com.gardenor.core.ads.easy.nativead

import android.view.View

/**
 * Outcome of one native ad load: a native ad, or a banner when the request also asked for banners.
 */
interface EasyNativeAdListener<T> {
    fun onNativeAdLoaded(ad: T)

    fun onBannerAdLoaded(bannerAd: View) = Unit

    fun onNativeAdFailed(adType: String, e: Exception?) = Unit

    fun onNoNativeToLoad() = Unit

    fun onAppEventReceived(name: String, info: String) = Unit
}
