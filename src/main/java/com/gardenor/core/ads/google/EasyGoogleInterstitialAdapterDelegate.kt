package com.gardenor.core.ads.google

import android.app.Activity
import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Turns the load results of a Google interstitial into [EasyInterstitialListener] callbacks.
 */
class EasyGoogleInterstitialAdapterDelegate(private val controller: Controller) {

    interface Controller {
        /**
         * Handles the app events of the ad instead of the listener, when not null.
         */
        val onAppEventReceived: ((adName: String, info: String) -> Unit)?
    }

    /**
     * The ad is shown at once over [activity]; with the activity gone it is not shown.
     */
    fun onAdLoaded(activity: Activity?, ad: InterstitialAd, listener: EasyInterstitialListener?) {
        listener?.onInterstitialLoaded()
        activity?.let { ad.show(it) }
    }

    /**
     * No fill is not a failure. Any other error is reported first, then every failure ends with
     * onNoInterstitialToLoad.
     */
    fun onAdFailedToLoad(e: EasyGoogleException, listener: EasyInterstitialListener?) {
        if (!e.isNoFill) {
            listener?.onInterstitialFailed(e)
        }
        listener?.onNoInterstitialToLoad()
    }

    fun onAppEventReceived(activity: Activity?, listener: EasyInterstitialListener?, name: String, info: String) {
        controller.onAppEventReceived?.invoke(name, info) ?: listener?.onAppEventReceived(name, info)
    }
}
