/*
 * Keeps one Google Analytics tracker per id and builds GAFeature tag builders on the main tracker
 * or on a named one; an id must be added before its tracker or tag is asked for, or the lookup
 * throws IllegalStateException.
 */
package com.gardenor.analytics

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.gardenor.analytics.ga.GAFeature

object GoogleAnalyticsUtil {
    /**
     * In the order the ids were added; the first one is the main tracker.
     */
    private val trackers = LinkedHashMap<String, Tracker>()

    fun addGoogleAnalyticsTrackerId(context: Context, trackerId: String) {
        // If an id is added again, its first tracker is kept and the map order is unchanged, so
        // the main tracker stays the same.
        trackers.getOrPut(trackerId) { GoogleAnalytics.getInstance(context).newTracker(trackerId) }
    }

    fun getGoogleAnalyticsTracker(trackerId: String): Tracker =
        checkNotNull(trackers[trackerId]) { "Google Analytics tracker $trackerId was never added" }

    fun getMainGoogleAnalyticsTracker(): Tracker =
        checkNotNull(trackers.values.firstOrNull()) { "No Google Analytics tracker was added" }

    fun gaTag(): GAFeature = GAFeature(getMainGoogleAnalyticsTracker())

    fun gaTag(trackerId: String): GAFeature = GAFeature(getGoogleAnalyticsTracker(trackerId))
}
