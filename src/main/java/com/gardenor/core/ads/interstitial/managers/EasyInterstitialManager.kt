package com.gardenor.core.ads.interstitial.managers

import android.content.Context
import com.gardenor.util.application.longPref

/**
 * Keeps the time of the last shown interstitial, across launches, for timeouts and capping.
 */
class EasyInterstitialManager private constructor(context: Context) {

    /**
     * Wall-clock time in ms of the last shown interstitial, 0 when none was shown.
     */
    var lastInterTimestamp by context.applicationContext.longPref(INTER_PREFS, LAST_INTER_TIMESTAMP)

    companion object {
        private const val INTER_PREFS = "easy_inter_prefs"
        private const val LAST_INTER_TIMESTAMP = "lastInterTimestamp"

        @Volatile
        private var instance: EasyInterstitialManager? = null

        @JvmStatic
        fun getInstance(context: Context): EasyInterstitialManager =
            instance ?: synchronized(EasyInterstitialManager::class.java) {
                instance ?: EasyInterstitialManager(context).also { instance = it }
            }
    }
}
