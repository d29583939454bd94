/*
 * Holds one progression event with up to three tiers and an optional score, and sends it to
 * GameAnalytics when tag() is called.
 */
package com.gardenor.analytics.gameanalytics.event

import com.gameanalytics.sdk.GAProgressionStatus
import com.gameanalytics.sdk.GameAnalytics
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.log

data class GameAnalyticsProgressionEventTag(
    private val status: GAProgressionStatus,
    private val progression01: String,
    private val progression02: String? = null,
    private val progression03: String? = null,
    private val score: Double? = null,
) : GameAnalyticsEventTag {

    constructor(status: GAProgressionStatus, progression01: String)
            : this(status = status, progression01 = progression01, progression02 = null, progression03 = null, score = null)

    constructor(status: GAProgressionStatus, progression01: String, progression02: String?)
            : this(status = status, progression01 = progression01, progression02 = progression02, progression03 = null, score = null)

    constructor(status: GAProgressionStatus, progression01: String, progression02: String?, progression03: String?)
            : this(status = status, progression01 = progression01, progression02 = progression02, progression03 = progression03, score = null)

    override val type = "progression"
    /**
     * Unset tiers and score appear as null entries, so the sequence always has five elements.
     */
    override val identifiers = sequenceOf(status, progression01, progression02, progression03, score)

    override fun tag() {
        // Null tiers become empty strings. Score 120.0 with tiers "world1", null, null sends
        // (status, "world1", "", "", 120.0), while a null score sends the four-argument call.
        if (score == null) {
            GameAnalytics.addProgressionEvent(status, progression01, progression02 ?: "", progression03 ?: "")
        } else {
            GameAnalytics.addProgressionEvent(status, progression01, progression02 ?: "", progression03 ?: "", score)
        }
        if (TagConfig.DEBUG) log()
    }
}
