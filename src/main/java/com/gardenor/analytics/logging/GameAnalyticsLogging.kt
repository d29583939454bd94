/*
 * Logs a GameAnalytics event tag as a Hit whose label joins the tag's non-null identifiers with
 * colons, alongside the three custom dimensions currently held in GAState.
 */
@file:JvmName("GameAnalyticsLogging")

package com.gardenor.analytics.logging

import com.gameanalytics.sdk.state.GAState
import com.gardenor.analytics.gameanalytics.event.GameAnalyticsEventTag

const val GAME_ANALYTICS_HIT_TYPE = "GameAnalytics"

fun GameAnalyticsEventTag.log() {
    Logging.log(Hit(
            type = GAME_ANALYTICS_HIT_TYPE,
            message = Message(type,
                    eventLabel = identifiers.filterNotNull().joinToString(":"),
                    dimensions = listOf("01" to GAState.getDimension01(),
                            "02" to GAState.getDimension02(),
                            "03" to GAState.getDimension03())
            )
    ))
}
