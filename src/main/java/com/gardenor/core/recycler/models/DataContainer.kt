package com.gardenor.core.recycler.models

/**
 * One row of a recycler list: an item of a loaded page when [isRealData], else an insert such as
 * a native ad.
 */
class DataContainer(
    val data: Any?,
    val isRealData: Boolean
)
