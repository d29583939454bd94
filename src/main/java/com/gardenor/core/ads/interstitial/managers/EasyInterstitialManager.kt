package com.gardenor.core.ads.interstitial.managers

import android.content.Context

/**
 * Keeps the time of the last shown interstitial, across launches, for timeouts and capping.
 */
class EasyInterstitialManager private constructor(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(INTER_PREFS, Context.MODE_PRIVATE)

    /**
     * Wall-clock time in ms of the last shown interstitial, 0 when none was shown.
     */
    var lastInterTimestamp: Long
        get() = prefs.getLong(LAST_INTER_TIMESTAMP, 0L)
        set(value) = prefs.edit().putLong(LAST_INTER_TIMESTAMP, value).apply()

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
