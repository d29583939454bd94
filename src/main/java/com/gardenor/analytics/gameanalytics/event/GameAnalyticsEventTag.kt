/*
 * Common shape of every event tag: a type label, identifying values, and tag() to send.
 */
package com.gardenor.analytics.gameanalytics.event

interface GameAnalyticsEventTag {
    val type: String
    val identifiers: Sequence<*>
    fun tag()
}
