/*
 * Orders quality sources from highest to lowest quality by swapping the comparison arguments.
 */
package com.gardenor.core.player

import com.gardenor.core.player.model.QualitySource

internal class QualitySourceDescending : Comparator<QualitySource> {
    override fun compare(o1: QualitySource, o2: QualitySource): Int =
        compareValues(o2.quality, o1.quality)
}
