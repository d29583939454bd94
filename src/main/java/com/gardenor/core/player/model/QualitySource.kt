package com.gardenor.core.player.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stream URL of a video in one quality. Sources order by quality.
 */
@Parcelize
data class QualitySource(
    val urlSource: String?,
    val quality: VideoQuality = VideoQuality.DEFAULT
) : Parcelable, Comparable<QualitySource> {
    override fun compareTo(other: QualitySource) = quality.compareTo(other.quality)
}
