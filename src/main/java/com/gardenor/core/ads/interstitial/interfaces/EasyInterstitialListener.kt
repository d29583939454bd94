package com.gardenor.core.ads.interstitial.interfaces

/**
 * Callbacks of one interstitial load, from [com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter.loadInterstitial].
 */
interface EasyInterstitialListener {
    fun onInterstitialLoaded()

    fun onInterstitialFailed(e: Exception)

    fun onInterstitialClicked()

    /**
     * [interstitialResultStatus] tells how the interstitial ended, e.g. [STATUS_CLOSED] when the user closed it.
     */
    fun onInterstitialDismissed(interstitialResultStatus: Int)

    fun onNoInterstitialToLoad()

    fun onAppEventReceived(name: String, info: String)

    companion object {
        const val STATUS_CLOSED = 0
    }
}
