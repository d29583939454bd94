package com.gardenor.util.collection

/**
 * A collection whose observers are told of each change.
 */
interface StateCollection<C> {
    /** Tells the observers that the collection changed. */
    fun refresh()

    /** A copy that later changes leave as it is. */
    fun snapshot(): C

    /** Replaces the whole content, with one refresh. */
    fun replace(collection: C)
}
