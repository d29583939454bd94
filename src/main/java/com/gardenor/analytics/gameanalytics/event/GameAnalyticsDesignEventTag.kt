/*
 * Holds a design event as path components plus an optional numeric value, and sends it when tag()
 * is called. Equality and hashing are written by hand so that two tags holding equal arrays match.
 */
package com.gardenor.analytics.gameanalytics.event

import com.gameanalytics.sdk.GameAnalytics
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.log

data class GameAnalyticsDesignEventTag(
    private val components: Array<out String>,
    private val value: Double? = null,
) : GameAnalyticsEventTag {
    override val type = "design"
    /**
     * The value is appended even when it is null, so the sequence always ends with one extra
     * element.
     */
    override val identifiers = components.asSequence() + value

    override fun tag() {
        // Components are joined with colons, e.g. ["shop", "open"] becomes "shop:open". An empty
        // array sends nothing, but the debug log still runs.
        components
            .takeIf { it.isNotEmpty() }
            ?.joinToString(":")
            ?.let {
                if (value == null) {
                    GameAnalytics.addDesignEvent(it)
                } else {
                    GameAnalytics.addDesignEvent(it, value)
                }
            }
        if (TagConfig.DEBUG) log()
    }

    // Components are compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GameAnalyticsDesignEventTag

        if (!components.contentEquals(other.components)) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode so that tags equal by content get the same hash, in line with
        // equals.
        var result = components.contentHashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
