package com.gardenor.core.ads.easy.util

import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs

/**
 * Where a list shows its ads and what they are loaded with.
 */
class EasyAdRecyclerConfiguration private constructor(
    val adIndexes: List<SpecificAdIndex>,
    val dfpArgs: EasyDfpBannerArgs?
) {
    /**
     * Adapter positions of the ads, ascending. An ad after n items sits behind the ads before it,
     * e.g. (3, after items) and (6, after items) give positions 3 and 7.
     */
    val adPositions: List<Int>
        get() {
            val positions = mutableListOf<Int>()
            adIndexes.sortedBy { it.index }.forEach { adIndex ->
                positions += when (adIndex.insertMode) {
                    SpecificAdIndex.INSERT_AFTER_ITEMS -> adIndex.index + positions.size
                    else -> adIndex.index
                }
            }
            return positions.sorted()
        }

    class Builder internal constructor(private val adIndexes: List<SpecificAdIndex>) {
        private var dfpArgs: EasyDfpBannerArgs? = null

        fun addDfpArgs(args: EasyDfpBannerArgs?) = apply { dfpArgs = args }

        fun build() = EasyAdRecyclerConfiguration(adIndexes, dfpArgs)
    }

    companion object {
        @JvmStatic
        fun specific(adIndexes: List<SpecificAdIndex>) = Builder(adIndexes)
    }
}
