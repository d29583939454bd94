package com.gardenor.util.collection.internal

/**
 * Read-only view of [map]: reads see its current content, writes through the view are refused.
 * Equality is identity, as for [ImmutableListView].
 */
class ImmutableMapView<K, V>(private val map: Map<K, V>) : Map<K, V> by map {
    override fun toString() = map.toString()
}
