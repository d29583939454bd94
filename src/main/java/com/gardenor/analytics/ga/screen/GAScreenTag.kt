/*
 * Describes a Google Analytics screen view hit. Its builder adds custom dimensions and metrics
 * before sending through GATag.
 */
package com.gardenor.analytics.ga.screen

import android.util.SparseArray
import com.google.android.gms.analytics.Tracker
import com.gardenor.analytics.ga.GABuilder
import com.gardenor.analytics.ga.GATag

class GAScreenTag(
    tracker: Tracker,
    val screenName: String,
    customDimens: SparseArray<String>,
    metrics: SparseArray<String>,
) : GATag(tracker, customDimens, metrics) {

    /**
     * "&cd" is the screen name field; GATag adds numbered custom dimensions next to it as "&cd1",
     * "&cd2" and so on.
     */
    override fun fields() = mapOf("&t" to "screenview", "&cd" to screenName)

    class GAScreenTagBuilder(
        private val tracker: Tracker,
        private val screenName: String,
    ) : GABuilder<GAScreenTagBuilder>() {
        override fun tag() = GAScreenTag(tracker, screenName, customDimens, metrics).tag()
    }
}
