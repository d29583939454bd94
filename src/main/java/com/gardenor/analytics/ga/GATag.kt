package com.gardenor.analytics.ga

import android.util.SparseArray
import com.google.android.gms.analytics.Tracker
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.GALogging

/**
 * One hit: the fields of its kind, then its custom dimensions and metrics (a null value is left
 * out of the hit).
 */
abstract class GATag(
    private val tracker: Tracker,
    val customDimens: SparseArray<String>,
    val metrics: SparseArray<String>,
) {
    protected abstract fun fields(): Map<String, String?>

    fun tag() {
        val hit = HashMap<String, String>()
        fields().forEach { (key, value) -> if (value != null) hit[key] = value }
        for (i in 0 until customDimens.size()) customDimens.valueAt(i)?.let { hit["&cd${customDimens.keyAt(i)}"] = it }
        for (i in 0 until metrics.size()) metrics.valueAt(i)?.let { hit["&cm${metrics.keyAt(i)}"] = it }
        tracker.send(hit)
        if (TagConfig.DEBUG) GALogging.log(this)
    }
}
