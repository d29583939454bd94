/*
 * Converts a GATag into a logged Hit, choosing the message shape by the tag's runtime subtype.
 * Events carry category, action, label, custom dimensions and metrics; screens carry the screen
 * name with the same dimensions and metrics; timings carry only their type.
 */
package com.gardenor.analytics.logging

import com.gardenor.analytics.ga.GATag
import com.gardenor.analytics.ga.event.GAEventTag
import com.gardenor.analytics.ga.screen.GAScreenTag
import com.gardenor.analytics.ga.timing.GATimingTag

object GALogging {

    const val HIT_TYPE = "GA"
    const val SCREEN_TYPE = "screenview"
    const val EVENT_TYPE = "event"
    const val TIMING_TYPE = "timing"

    private fun getLoggingDimens(tag: GATag) = tag.customDimens.toAttributes()

    private fun getLoggingMetrics(tag: GATag) = tag.metrics.toAttributes()

    @JvmStatic
    fun log(tag: GATag) {
        val message = when (tag) {
            is GAEventTag -> Message(EVENT_TYPE,
                    eventCategory = tag.category,
                    eventAction = tag.action,
                    eventLabel = tag.label,
                    dimensions = getLoggingDimens(tag),
                    metrics = getLoggingMetrics(tag)
            )
            is GAScreenTag -> Message(SCREEN_TYPE,
                    screenName = tag.screenName,
                    dimensions = getLoggingDimens(tag),
                    metrics = getLoggingMetrics(tag)
            )
            is GATimingTag -> Message(TIMING_TYPE)
            else -> null
        }
        // Any tag that is none of the three subtypes yields a null message, so nothing is logged.
        message?.let { Logging.log(Hit(type = HIT_TYPE, message = it)) }
    }

}
