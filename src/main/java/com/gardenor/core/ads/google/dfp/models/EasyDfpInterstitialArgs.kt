/*
 * GAM interstitial args of one ad unit. Criteo bids on a single interstitial unit with the same
 * id, and the args create the GAM interstitial adapter and loader that use them. The setters are
 * overridden only so chained calls keep this type.
 */
package com.gardenor.core.ads.google.dfp.models

import android.content.Context
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.InterstitialAdUnit
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpInterstitialAdapter
import com.gardenor.core.ads.google.dfp.loaders.EasyDfpInterstitialLoader
import com.gardenor.core.ads.interfaces.EasyInterstitialArgs
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class EasyDfpInterstitialArgs(
    adUnitId: String,
    adRequestBuilder: AdManagerAdRequest.Builder
) : EasyDfpArgs(adUnitId, adRequestBuilder), EasyInterstitialArgs {

    override fun withCriteo(): EasyDfpInterstitialArgs = apply { super.withCriteo() }

    override fun prebidAdapter(adapter: EasyAdRequestAdapter?): EasyDfpInterstitialArgs = apply { super.prebidAdapter(adapter) }

    /**
     * Always exactly one unit, because an interstitial has no sizes to split on.
     */
    override fun criteoAdUnits(): List<AdUnit> = listOf(InterstitialAdUnit(adUnitId))

    override fun createInterstitialAdapter(context: Context) = EasyDfpInterstitialAdapter(context, this)

    override fun createInterstitialContainer(context: Context) = EasyDfpInterstitialLoader(context, this)
}
