package com.gardenor.analytics

object AnalyticsUtil {
    /**
     * Dropped when the app set no AnalyticsLogging.
     */
    fun logForAnalytics(logMessage: String?) {
        TagConfig.logging?.log(logMessage)
    }
}
