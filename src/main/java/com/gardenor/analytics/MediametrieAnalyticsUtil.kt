package com.gardenor.analytics

import android.content.Context
import com.gardenor.analytics.mediametrie.EStatFeature
import fr.mediametrie.mesure.library.android.Estat

object MediametrieAnalyticsUtil {
    /**
     * Lets the app switch eStat hits off; debug logging of the tags goes on regardless.
     */
    var isEstatAnalyticsEnabled: Boolean = true

    private var initialized = false

    fun isEstatAnalyticsInitialized(): Boolean = initialized

    fun initEstatAnalytics(context: Context, deviceId: String?, debug: Boolean) {
        Estat.init(context.applicationContext, deviceId, debug)
        initialized = true
    }

    fun estatTag(): EStatFeature = EStatFeature()
}
