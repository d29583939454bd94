/*
 * Lists playback qualities in ascending order, which getSource relies on when sorting. Each
 * constant's height and localized title are both derived from its name.
 */
package com.gardenor.core.player.model

import android.annotation.SuppressLint
import android.content.Context
import java.util.Locale

enum class VideoQuality {
    DEFAULT,
    QUALITY_240P,
    QUALITY_272P,
    QUALITY_360P,
    QUALITY_400P,
    QUALITY_480P,
    QUALITY_720P,
    QUALITY_720P60,
    QUALITY_1080P,
    QUALITY_1080P60,
    QUALITY_1440P,
    QUALITY_2160P;

    /**
     * Picture height in lines, read from the name: QUALITY_720P60 gives 720, DEFAULT gives 0.
     */
    val height: Int get() = name.substringAfter('_', "0").substringBefore('P').toInt()

    /**
     * Looks up a string resource named after the lowercased constant, such as
     * player_video_quality_720p60. getIdentifier returns 0 for a missing resource, and getString
     * then throws.
     */
    @SuppressLint("DiscouragedApi")
    fun getTitle(context: Context): String {
        val resources = context.resources
        return context.getString(
            resources.getIdentifier(
                "player_video_${name.lowercase(Locale.ROOT)}",
                "string",
                context.packageName
            )
        )
    }
}
