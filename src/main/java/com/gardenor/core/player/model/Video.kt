/*
 * Describes one playable video with its per-quality stream sources, display text and optional
 * pre-roll and post-roll URLs. The secondary constructors build the source list from a single
 * QualitySource or a bare URL. getSource picks a stream for a requested quality and falls back
 * when that quality has no URL. Equality and hashing cover only the content fields.
 */
package com.gardenor.core.player.model

import com.gardenor.core.player.utils.ReadableFormat
import org.threeten.bp.Duration

data class Video(
    var title: String? = null,
    var subTitle: String? = null,
    var duration: Long? = 0,
    var sources: List<QualitySource>? = listOf(),
    var thumbnail:  String? = null,
    var cover: String? = null,
    var preRollUrl: String? = null,
    var postRollUrl: String? = null
) {
    var isPostRoll : Boolean? = null
    var isSponsored: Boolean = false

    /**
     * The duration, read as seconds, as "m:ss"; null when unknown.
     */
    val formattedDuration: String?
        get() = duration?.let { ReadableFormat.minuteSecond(Duration.ofSeconds(it)) }

    /**
     * A null source gives an empty source list rather than a list holding null.
     */
    constructor(
        title: String? = null,
        subTitle: String? = null,
        duration: Long? = 0,
        source: QualitySource? = null,
        thumb: String? = null,
        preRollUrl: String? = null,
        postRollUrl: String? = null
    ) : this(title, subTitle, duration, sources = listOfNotNull(source), thumb, cover = null, preRollUrl, postRollUrl)

    /**
     * The list holds exactly one DEFAULT-quality entry, even when url is null.
     */
    constructor(
        title: String? = null,
        subTitle: String? = null,
        duration: Long? = 0,
        url: String? = null,
        thumb: String? = null,
        preRollUrl: String? = null,
        postRollUrl: String? = null
    ) : this(title, subTitle, duration, sources = listOf(QualitySource(url, VideoQuality.DEFAULT)), thumb, cover = null, preRollUrl, postRollUrl)

    /**
     * Sorting follows enum declaration order, so descending order puts QUALITY_2160P first and
     * DEFAULT last. For example, asking for QUALITY_720P when only 480P and 1080P have URLs
     * returns the 1080P source. Null sources give null.
     */
    fun getSource(quality: VideoQuality): QualitySource? {
        sources?.firstOrNull { it.quality == quality && it.urlSource != null }?.let { return it }
        // Otherwise take the best available quality that has a URL
        return sources?.sortedByDescending { it.quality }?.firstOrNull { it.urlSource != null }
    }

    // Only title, subtitle, duration, sources and thumbnail take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of another class is never equal.
        if (javaClass != other?.javaClass) return false

        other as Video

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (duration != other.duration) return false
        if (sources != other.sources) return false
        if (thumbnail != other.thumbnail) return false

        return true
    }

    /**
     * Hashes the same five fields as equals so that equal videos share a hash. cover, the roll
     * URLs and the flags are left out.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (sources?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        return result
    }
}
