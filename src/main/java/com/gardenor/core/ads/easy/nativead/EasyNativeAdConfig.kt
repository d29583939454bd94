package com.gardenor.core.ads.easy.nativead

/**
 * Config of one ad server in [EasyNativeAd.Configs]: the args its native ads are loaded with.
 */
interface EasyNativeAdConfig<Args> {
    val args: Args
}
