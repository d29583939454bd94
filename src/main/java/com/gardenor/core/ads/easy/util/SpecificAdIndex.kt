package com.gardenor.core.ads.easy.util

/**
 * One ad slot of a list: [index] is an adapter position when [insertMode] is [INSERT_AT_POSITION],
 * and a count of list items before the ad when it is [INSERT_AFTER_ITEMS].
 */
data class SpecificAdIndex(val index: Int, val insertMode: Int) {
    companion object {
        const val INSERT_AT_POSITION = 0
        const val INSERT_AFTER_ITEMS = 1
    }
}
