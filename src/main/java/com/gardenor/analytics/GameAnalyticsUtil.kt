/*
 * Sets up the GameAnalytics SDK in one call and exposes the shared GameAnalyticsFeature object for
 * tags: the build, resource currencies, item types and custom dimensions are configured, and then
 * the SDK is started.
 */
package com.gardenor.analytics

import android.content.Context
import com.gameanalytics.sdk.GameAnalytics
import com.gardenor.analytics.gameanalytics.GameAnalyticsFeature

object GameAnalyticsUtil {
    fun gameTag(): GameAnalyticsFeature = GameAnalyticsFeature

    /**
     * customDims holds the allowed values of custom dimensions 1 to 3, in that order; the
     * configuration has to come before initialize.
     */
    fun configureGameAnalytics(
        context: Context,
        key: String,
        secretKey: String,
        buildName: String,
        currencies: Array<String>,
        itemTypes: Array<String>,
        customDims: Array<Array<String>>,
        useAutomaticSessionHandling: Boolean
    ) {
        GameAnalytics.configureBuild(buildName)
        GameAnalytics.configureAvailableResourceCurrencies(*currencies)
        GameAnalytics.configureAvailableResourceItemTypes(*itemTypes)
        // If customDims holds fewer than three arrays, the missing dimensions stay unconfigured;
        // any array after the third is ignored.
        customDims.getOrNull(0)?.let { GameAnalytics.configureAvailableCustomDimensions01(*it) }
        customDims.getOrNull(1)?.let { GameAnalytics.configureAvailableCustomDimensions02(*it) }
        customDims.getOrNull(2)?.let { GameAnalytics.configureAvailableCustomDimensions03(*it) }
        // The SDK takes a manual-handling flag, so automatic session handling is passed in
        // inverted.
        GameAnalytics.setEnabledManualSessionHandling(!useAutomaticSessionHandling)
        // The application context is passed, not the given one, which may be an activity.
        GameAnalytics.initialize(context.applicationContext, key, secretKey)
    }
}
