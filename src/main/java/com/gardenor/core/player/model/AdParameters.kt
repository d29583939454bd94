package com.gardenor.core.player.model

import org.json.JSONObject

/**
 * The decoded AdParameters payload of a VAST post-roll: a JSON object naming the film and the
 * Dailymotion video. A payload that is not JSON leaves every field null.
 */
class AdParameters(html: String) {
    private val json = try {
        JSONObject(html)
    } catch (e: Exception) {
        null
    }

    val movieTitle: String? = field("movieTitle")
    val title: String? = field("title")
    val thumb: String? = field("thumb")
    val dailymotionId: String? = field("dailymotionId")

    private fun field(name: String): String? = json?.optString(name)?.ifEmpty { null }
}
