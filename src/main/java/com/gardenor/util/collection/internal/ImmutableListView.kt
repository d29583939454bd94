package com.gardenor.util.collection.internal

/**
 * Read-only view of [list]: reads see its current content, writes through the view are refused.
 * Equality is identity, so each new view of the same list is a new value for a state holder.
 */
class ImmutableListView<T>(private val list: List<T>) : List<T> by list {
    override fun toString() = list.toString()
}
