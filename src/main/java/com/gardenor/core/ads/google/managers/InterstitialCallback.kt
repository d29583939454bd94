/*
 * Builds the full-screen callback set on a loaded Google interstitial and routes its events to a
 * possibly null interstitial listener. Showing the ad records the current time on the shared
 * interstitial manager. Dismissal and a show failure both detach the callback from the ad before
 * reporting.
 */
package com.gardenor.core.ads.google.managers

import com.gardenor.core.ads.google.exceptions.EasyGoogleInterstitialException
import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Screen events of [ad] for this listener. The show time is kept by the adapter's interstitial
 * manager; a failure to show ends like a failed load.
 */
internal fun EasyInterstitialListener?.loadInterstitialCallback(
    adapter: EasyInterstitialBaseAdapter,
    ad: InterstitialAd
): FullScreenContentCallback {
    // Captured because inside the object expression `this` would mean the callback, not the
    // receiver listener.
    val listener = this
    return object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            // The manager stores this in preferences, so the ignore timeout of every adapter sees
            // the show, even after a relaunch.
            adapter.interstitialManager.lastInterTimestamp = System.currentTimeMillis()
        }

        override fun onAdClicked() {
            listener?.onInterstitialClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            // Detached first, so the finished ad no longer reaches this listener.
            ad.fullScreenContentCallback = null
            listener?.onInterstitialDismissed(EasyInterstitialListener.STATUS_CLOSED)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ad.fullScreenContentCallback = null
            listener?.onInterstitialFailed(EasyGoogleInterstitialException(adError))
            listener?.onNoInterstitialToLoad()
        }
    }
}
