/*
 * Implements EasyAdRequestAdapter by suspending until Criteo answers a bid request for one ad
 * unit. It then returns the same Ad Manager builder, enriched with the bid when there is one.
 */
package com.gardenor.core.ads.criteo.adapters

import com.criteo.publisher.Bid
import com.criteo.publisher.BidResponseListener
import com.criteo.publisher.Criteo
import com.criteo.publisher.model.AdUnit
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class EasyCriteoRequestAdapter(private val adUnit: AdUnit) : EasyAdRequestAdapter {

    /**
     * The args are not used, because the bid depends only on the constructor's ad unit. The
     * coroutine resumes only from onResponse, so it stays suspended until Criteo calls the
     * listener.
     */
    override suspend fun completeRequest(adRequestBuilder: AdManagerAdRequest.Builder, args: EasyDfpArgs) =
        suspendCoroutine<AdManagerAdRequest.Builder> { continuation ->
            Criteo.getInstance().loadBid(
                adUnit,
                object : BidResponseListener {
                    override fun onResponse(bid: Bid?) {
                        // Adds the Criteo bid (if any) to the request before resuming
                        Criteo.getInstance().enrichAdObjectWithBid(adRequestBuilder, bid)
                        continuation.resume(adRequestBuilder)
                    }
                }
            )
        }
}
