/*
 * GAM native args of one ad unit. The request may also accept banner answers of given sizes, and
 * the native ad options default to an unchanged options build. Criteo bids on one native unit with
 * the same id.
 */
package com.gardenor.core.ads.google.dfp.models

import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.NativeAdUnit
import com.gardenor.core.ads.interfaces.EasyNativeArgs
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * GAM native ad; with [bannerAdSizes] the same request may answer with a banner of those sizes.
 */
class EasyDfpNativeArgs @JvmOverloads constructor(
    adUnitId: String,
    adRequestBuilder: AdManagerAdRequest.Builder,
    val bannerAdSizes: Array<AdSize> = emptyArray(),
    val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().build()
) : EasyDfpArgs(adUnitId, adRequestBuilder), EasyNativeArgs {

    /**
     * False with the default empty array, so no banner answer is asked for.
     */
    fun requestBanners(): Boolean = bannerAdSizes.isNotEmpty()

    override fun criteoAdUnits(): List<AdUnit> = listOf(NativeAdUnit(adUnitId))

    class Builder(adUnitId: String) : EasyDfpArgs.Builder(adUnitId) {
        // The Builder passes neither banner sizes nor options, so the args it builds always use
        // the defaults.
        override fun build(): EasyDfpNativeArgs = EasyDfpNativeArgs(adUnitId, adRequestBuilder).apply {
            if (criteo) withCriteo()
        }
    }
}
