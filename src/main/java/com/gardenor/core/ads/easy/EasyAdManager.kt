package com.gardenor.core.ads.easy

object EasyAdManager {
    const val LOG_TAG = "EasyAd"

    /**
     * Ad server of [EasyAdBanner] and [com.gardenor.core.ads.easy.nativead.EasyNativeAd].
     */
    @JvmField
    var APP_AD_SERVER = AdServer.DFP
}
