package com.gardenor.analytics

import com.gardenor.analytics.logging.AnalyticsLogging

object TagConfig {
    /**
     * When set, every tag is also logged as a Hit through Logging.
     */
    @JvmField
    var DEBUG: Boolean = false

    /**
     * The app's sink for analytics log messages, if it gave one.
     */
    var logging: AnalyticsLogging? = null
        private set

    val isAnalyticsLoggingSet: Boolean
        get() = logging != null

    fun setAnalyticsLogging(logging: AnalyticsLogging) {
        this.logging = logging
    }
}
