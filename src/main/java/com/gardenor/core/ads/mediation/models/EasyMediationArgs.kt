package com.gardenor.core.ads.mediation.models

import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyNativeArgs

/**
 * Args of every network of a mediation, in the order they are tried.
 */
class EasyMediationArgs @JvmOverloads constructor(
    private val bannerArgs: List<EasyBannerArgs?> = emptyList(),
    private val nativeArgs: List<EasyNativeArgs> = emptyList()
) : EasyBannerArgs {

    fun bannerArgs(): List<EasyBannerArgs?> = bannerArgs

    fun nativeArgs(): List<EasyNativeArgs> = nativeArgs
}
