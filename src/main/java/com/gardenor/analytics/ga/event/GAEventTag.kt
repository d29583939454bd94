/*
 * Describes a Google Analytics event hit as measurement-protocol fields. Its builder collects an
 * optional label, along with the custom dimensions and metrics of GABuilder, before sending
 * through GATag.
 */
package com.gardenor.analytics.ga.event

import android.util.SparseArray
import com.google.android.gms.analytics.Tracker
import com.gardenor.analytics.ga.GABuilder
import com.gardenor.analytics.ga.GATag

class GAEventTag(
    tracker: Tracker,
    val category: String,
    val action: String,
    val label: String?,
    customDimens: SparseArray<String>,
    metrics: SparseArray<String>,
) : GATag(tracker, customDimens, metrics) {

    /**
     * GATag drops a null label, so an event without a label sends only its type, category and
     * action.
     */
    override fun fields() = mapOf("&t" to "event", "&ec" to category, "&ea" to action, "&el" to label)

    class GAEventTagBuilder(
        private val tracker: Tracker,
        private val category: String,
        private val action: String,
    ) : GABuilder<GAEventTagBuilder>() {
        private var label: String? = null

        fun label(label: String?): GAEventTagBuilder {
            this.label = label
            return this
        }

        // Each call builds and sends a new hit, so one builder can tag the same event more than
        // once.
        override fun tag() = GAEventTag(tracker, category, action, label, customDimens, metrics).tag()
    }
}
