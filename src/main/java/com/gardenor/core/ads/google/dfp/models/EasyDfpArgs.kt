/*
 * Collects what a GAM request needs before it is sent: the ad unit id, a request builder that
 * takes custom targeting, and the optional Prebid and Criteo adapters that complete it. Subclasses
 * pick their Criteo units through criteoAdUnits and override the chainable setters to return their
 * own type. The nested Builder gathers targeting and a Criteo flag, and build turns them into
 * args.
 */
package com.gardenor.core.ads.google.dfp.models

import com.criteo.publisher.model.AdUnit
import com.gardenor.core.ads.criteo.adapters.EasyCriteoAdapter
import com.gardenor.core.ads.criteo.adapters.EasyCriteoRequestAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.interfaces.EasyAdArgs
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * GAM request of one ad unit, completed by Prebid first, then Criteo, before it is sent (see
 * [EasyAdRequestAdapter.completeRequest]).
 */
open class EasyDfpArgs(
    val adUnitId: String,
    val adRequestBuilder: AdManagerAdRequest.Builder
) : EasyAdArgs {

    /**
     * Set through prebidAdapter. Null means the request has no Prebid step.
     */
    var prebidAdapter: EasyAdRequestAdapter? = null
        private set

    /**
     * Stays null until withCriteo runs with Criteo ready. It then holds one adapter per unit from
     * criteoAdUnits.
     */
    var criteoAdapters: List<EasyAdRequestAdapter?>? = null
        private set

    /**
     * Targeting goes straight onto the shared request builder, so it reaches the request later
     * built from it.
     */
    fun addCustomTargeting(key: String, value: String): EasyDfpArgs = apply {
        adRequestBuilder.addCustomTargeting(key, value)
    }

    fun addCustomTargeting(key: String, values: List<String>): EasyDfpArgs = apply {
        adRequestBuilder.addCustomTargeting(key, values)
    }

    /**
     * Bids with Criteo on the units of [criteoAdUnits], once Criteo is initialised; else nothing
     * changes.
     */
    open fun withCriteo(): EasyDfpArgs = apply {
        // When bidWith returns false, the adapters keep their previous value, which is null on a
        // fresh instance.
        if (EasyCriteoAdapter.bidWith()) {
            // Example: banner args of 320x50 and 320x100 yield two Criteo adapters, one per size.
            criteoAdapters = criteoAdUnits().map(::EasyCriteoRequestAdapter)
        }
    }

    open fun prebidAdapter(adapter: EasyAdRequestAdapter?): EasyDfpArgs = apply {
        prebidAdapter = adapter
    }

    /**
     * Base args bid on no Criteo unit, so withCriteo on them yields an empty list.
     */
    protected open fun criteoAdUnits(): List<AdUnit> = emptyList()

    open class Builder(protected val adUnitId: String) {
        // build hands this same builder instance to the args, so targeting added on the Builder is
        // kept.
        protected val adRequestBuilder = AdManagerAdRequest.Builder()
        protected var criteo = false
            private set

        fun addCustomTargeting(key: String, value: String): Builder = apply {
            adRequestBuilder.addCustomTargeting(key, value)
        }

        fun addCustomTargeting(key: String, values: List<String>): Builder = apply {
            adRequestBuilder.addCustomTargeting(key, values)
        }

        fun withCriteo(): Builder = apply { criteo = true }

        // withCriteo runs after the args are constructed, and only when the Builder's flag was
        // set.
        open fun build(): EasyDfpArgs = EasyDfpArgs(adUnitId, adRequestBuilder).apply {
            if (criteo) withCriteo()
        }
    }

    /**
     * Default size lists in dp. EasyDfpBannerArgs picks the smartphone or tablet list when no size
     * is given.
     */
    companion object {
        @JvmField
        val defaultSmartphoneBannerAdSizes: List<AdSize> = listOf(AdSize(320, 50), AdSize(320, 100))

        @JvmField
        val defaultTabletBannerAdSizes: List<AdSize> = listOf(AdSize(728, 90), AdSize(468, 60))

        @JvmField
        val defaultPaveAdSizes: List<AdSize> = listOf(AdSize(300, 250), AdSize(300, 600))
    }
}
