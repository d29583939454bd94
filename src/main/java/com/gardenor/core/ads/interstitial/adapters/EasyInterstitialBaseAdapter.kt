package com.gardenor.core.ads.interstitial.adapters

import android.content.Context
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.gardenor.core.ads.interstitial.managers.EasyInterstitialManager

abstract class EasyInterstitialBaseAdapter(context: Context) {

    /**
     * Records when an interstitial of this adapter was shown.
     */
    val interstitialManager = EasyInterstitialManager.getInstance(context)

    /**
     * Minimum time in ms since the last shown interstitial before this adapter loads another one.
     */
    var ignoreTimeout = 0L

    abstract fun loadInterstitial(context: Context, listener: EasyInterstitialListener?)

    open fun onDestroy() {
        // NO OP
    }
}
