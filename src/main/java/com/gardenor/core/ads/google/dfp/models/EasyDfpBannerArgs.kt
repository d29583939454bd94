package com.gardenor.core.ads.google.dfp.models

import android.content.Context
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.BannerAdUnit
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * GAM banner of [adSizes]; with no size given, the default banner sizes of the device (tablet from
 * 600 dp).
 */
class EasyDfpBannerArgs(
    context: Context,
    adUnitId: String?,
    adRequestBuilder: AdManagerAdRequest.Builder,
    vararg adSizes: AdSize
) : EasyDfpArgs(adUnitId.orEmpty(), adRequestBuilder), EasyBannerArgs {

    val adSizes: List<AdSize> = adSizes.toList().ifEmpty {
        if (context.resources.configuration.smallestScreenWidthDp >= 600) defaultTabletBannerAdSizes else defaultSmartphoneBannerAdSizes
    }

    override fun withCriteo(): EasyDfpBannerArgs = apply { super.withCriteo() }

    override fun prebidAdapter(adapter: EasyAdRequestAdapter?): EasyDfpBannerArgs = apply { super.prebidAdapter(adapter) }

    /**
     * One Criteo banner unit per fixed size; fluid sizes have none.
     */
    override fun criteoAdUnits(): List<AdUnit> = adSizes
        .filter { it.width > 0 && it.height > 0 }
        .map { BannerAdUnit(adUnitId, com.criteo.publisher.model.AdSize(it.width, it.height)) }
}
