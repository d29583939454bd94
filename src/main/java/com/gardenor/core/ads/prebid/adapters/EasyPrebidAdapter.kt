package com.gardenor.core.ads.prebid.adapters

import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpInterstitialArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.InterstitialAdUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Adds the Prebid bids of [configId] to a GAM request. A banner unit asks for the first fixed
 * size of the args, and for all of them with [multiSize].
 */
class EasyPrebidAdapter @JvmOverloads constructor(
    private val configId: String,
    private val multiSize: Boolean = false
) : EasyAdRequestAdapter {

    override suspend fun completeRequest(adRequestBuilder: AdManagerAdRequest.Builder, args: EasyDfpArgs): AdManagerAdRequest.Builder {
        val sizes = when (args) {
            is EasyDfpBannerArgs -> args.adSizes
            is EasyDfpNativeArgs -> args.bannerAdSizes.toList()
            else -> emptyList()
        }.filter { it.width > 0 && it.height > 0 }
        val adUnit = when {
            args is EasyDfpInterstitialArgs -> InterstitialAdUnit(configId)
            sizes.isEmpty() -> return adRequestBuilder
            else -> BannerAdUnit(configId, sizes[0].width, sizes[0].height).apply {
                if (multiSize) sizes.drop(1).forEach { addAdditionalSize(it.width, it.height) }
            }
        }
        // Whatever Prebid answers (bids, no bid, timeout), the request goes on with the builder.
        return suspendCoroutine { continuation ->
            adUnit.fetchDemand(adRequestBuilder) { continuation.resume(adRequestBuilder) }
        }
    }
}
