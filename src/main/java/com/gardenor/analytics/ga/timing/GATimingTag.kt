/*
 * Describes a Google Analytics user timing hit: category, variable, duration in milliseconds and
 * an optional label. It is built directly, with no builder.
 */
package com.gardenor.analytics.ga.timing

import android.util.SparseArray
import com.google.android.gms.analytics.Tracker
import com.gardenor.analytics.ga.GATag

class GATimingTag(
    tracker: Tracker,
    val category: String,
    val variable: String,
    val milliseconds: Long,
    val label: String?,
    customDimens: SparseArray<String>,
    metrics: SparseArray<String>,
) : GATag(tracker, customDimens, metrics) {

    /**
     * The duration is sent as decimal text, so 1500 becomes "1500"; a null label is left out of
     * the hit.
     */
    override fun fields() = mapOf("&t" to "timing", "&utc" to category, "&utv" to variable,
        "&utt" to milliseconds.toString(), "&utl" to label)
}
