/*
 * Loads an Ad Manager interstitial by turning the SDK's callback-based load into a suspending
 * call. The loaded ad is stored in `ad.value`, or the load fails with an `EasyDfpException`. Once
 * an ad exists, `addListeners` forwards its app events into the loader's event channel as
 * `Event.AppEvent`. `cleanupListeners` removes that forwarding again.
 */
package com.gardenor.core.ads.google.dfp.loaders

import android.content.Context

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.google.dfp.exceptions.EasyDfpException
import com.gardenor.core.ads.google.dfp.models.EasyDfpInterstitialArgs
import com.gardenor.core.ads.google.interstitial.EasyGoogleInterstitialLoader
import com.gardenor.core.ads.interstitial.loaders.EasyInterstitialLoader

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.ProducerScope

class EasyDfpInterstitialLoader(
    context: Context,
    args: EasyDfpInterstitialArgs
) : EasyGoogleInterstitialLoader<EasyDfpInterstitialArgs, AdManagerInterstitialAd>(context, args) {

    /**
     * The request is completed from `args` before loading starts, and built only when it is handed
     * to `AdManagerInterstitialAd.load`.
     */
    override suspend fun doLoad() {
        val adRequestBuilder = EasyAdRequestAdapter.completeRequest(args)
        // The coroutine resumes exactly once, from whichever SDK callback fires. A failure resumes
        // with an exception, so `doLoad` throws and `ad.value` is not assigned.
        ad.value = suspendCoroutine { cont ->
            AdManagerInterstitialAd.load(
                context,
                args.adUnitId,
                adRequestBuilder.build(),
                object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                        cont.resume(interstitialAd)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        cont.resumeWithException(EasyDfpException(error))
                    }
                }
            )
        }
    }

    /**
     * `trySend` never suspends inside the SDK callback. Its result is not checked, so an event
     * that cannot be delivered is dropped.
     */
    override fun ProducerScope<EasyInterstitialLoader.Event>.addListeners(ad: AdManagerInterstitialAd) {
        ad.setAppEventListener { appEventName, info ->
            trySend(EasyInterstitialLoader.Event.AppEvent(appEventName, info))
        }
    }

    /**
     * Clearing the app event listener stops the ad from holding the lambda that captures the
     * producer scope.
     */
    override fun AdManagerInterstitialAd.cleanupListeners() {
        setAppEventListener(null)
    }
}
