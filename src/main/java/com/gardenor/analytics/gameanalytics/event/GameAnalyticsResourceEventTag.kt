/*
 * Records an in-game resource gain or spend for GameAnalytics: the sign of amount picks the flow
 * direction, only its magnitude is sent, and the same fields form the identifiers used when debug
 * logging is on.
 */
package com.gardenor.analytics.gameanalytics.event

import com.gameanalytics.sdk.GAResourceFlowType
import com.gameanalytics.sdk.GameAnalytics
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.log
import kotlin.math.abs

data class GameAnalyticsResourceEventTag(
        private val itemType: String,
        private val currency: String,
        private val id: String,
        private val amount: Int
) : GameAnalyticsEventTag {

    override val type: String = "resource"
    override val identifiers: Sequence<Any?>
        get() = sequenceOf(flowType, itemType, id, currency, amount)

    // A positive amount is a gain, anything else is a spend
    private val flowType: GAResourceFlowType = if (amount > 0) GAResourceFlowType.Source else GAResourceFlowType.Sink

    override fun tag() {
        // abs turns a spend of -5 into a Sink of 5; an amount of 0 also falls into Sink and is
        // sent as 0.
        GameAnalytics.addResourceEvent(flowType, currency, abs(amount), itemType, id)
        if (TagConfig.DEBUG) {
            log()
        }
    }

}
