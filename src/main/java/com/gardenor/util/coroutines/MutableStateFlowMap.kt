/*
 * Wraps a map held by StateFlowCollection so it can be used as an ordinary MutableMap. Reads such
 * as get, containsKey and forEach go to collection. Each write goes to the map from
 * internalGetCollection() and is followed by refresh(), sometimes only when the write changed
 * something. The keys, values and entries views and their iterators are wrapped in inner classes
 * that pair writes with refresh() in the same way, so edits made through a view take the same path
 * as edits made on the map itself.
 */
package com.gardenor.util.coroutines

import com.gardenor.util.collection.internal.ImmutableMapView
import java.util.function.BiConsumer
import java.util.function.BiFunction
import java.util.function.Function
import java.util.function.Predicate

/**
 * A [MutableMap] implementation on top of a [StateFlowCollection].
 * Allows to act as a native [MutableMap] but also use as a flow.
 */
class MutableStateFlowMap<K, V : Any>(
    initValues: Map<K, V> = emptyMap(),
    toMutableCollection: (Map<K, V>) -> MutableMap<K, V> = { it.toMutableMap() },
    toCollection: (MutableMap<K, V>) -> Map<K, V> = { it.toMap() }
) : StateFlowCollection<Map<K, V>, MutableMap<K, V>>(
    initValues, toMutableCollection, toCollection, ::ImmutableMapView
), MutableMap<K, V> {

    override fun containsKey(key: K) = collection.containsKey(key)

    override fun containsValue(value: V) = collection.containsValue(value)

    override fun get(key: K) = collection.get(key)

    override fun isEmpty() = collection.isEmpty()

    override val size get() = collection.size

    override fun clear() {
        internalGetCollection().clear()
        refresh()
    }

    // Refresh is skipped when the old value equals the new one. With {a=1}, put(a, 1) returns 1
    // and skips it, while put(a, 2) returns 1 and refreshes. Since V is non-null, a put on an
    // absent key returns null and always refreshes.
    override fun put(key: K, value: V): V? = internalGetCollection()
        .put(key, value)
        .also { old -> if (old != value) refresh() }

    override fun putAll(from: Map<out K, V>) {
        internalGetCollection().putAll(from)
        refresh()
    }

    override fun replaceAll(function: BiFunction<in K, in V, out V>) {
        internalGetCollection().replaceAll(function)
        refresh()
    }

    // Each view is built once, on first access, around the matching view of collection at that
    // moment.
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> by lazy { UpdatingSet(collection.entries) }
    override val keys: MutableSet<K> by lazy { UpdatingSet(collection.keys) }
    override val values: MutableCollection<V> by lazy { UpdatingCollection(collection.values) }

    /**
     * Live view over a part of the map that refreshes the state after each successful mutation.
     */
    private open inner class UpdatingCollection<T>(
        private val delegate: MutableCollection<T>,
    ) : MutableCollection<T> by delegate {

        /**
         * Each override here first calls internalGetCollection() and ignores its result, then
         * mutates delegate. Clear refreshes unconditionally, even on an already empty view.
         */
        override fun clear() = internalGetCollection().let {
            delegate.clear()
            refresh()
        }

        /**
         * Refresh runs only when delegate reports a change, so adding nothing or removing an
         * absent element makes no refresh call.
         */
        override fun add(element: T): Boolean = internalGetCollection().let {
            delegate.add(element).also { if (it) refresh() }
        }

        override fun addAll(elements: Collection<T>): Boolean = internalGetCollection().let {
            delegate.addAll(elements).also { if (it) refresh() }
        }

        override fun remove(element: T) = internalGetCollection().let {
            delegate.remove(element).also { if (it) refresh() }
        }

        override fun removeAll(elements: Collection<T>) = internalGetCollection().let {
            delegate.removeAll(elements).also { if (it) refresh() }
        }

        override fun removeIf(filter: Predicate<in T>) = internalGetCollection().let {
            delegate.removeIf(filter).also { if (it) refresh() }
        }

        override fun retainAll(elements: Collection<T>) = internalGetCollection().let {
            delegate.retainAll(elements).also { if (it) refresh() }
        }

        override val size: Int get() = delegate.size

        /**
         * Iterators are wrapped so that removing through them also calls refresh.
         */
        override fun iterator(): MutableIterator<T> = UpdatingIterator(delegate.iterator())

        override fun toString(): String = delegate.toString()
    }

    private open inner class UpdatingIterator<T>(
        private val delegate: MutableIterator<T>
    ) : MutableIterator<T> by delegate {

        override fun remove() = internalGetCollection().let {
            delegate.remove()
            refresh()
        }
    }

    // Adds only the MutableSet type on top of UpdatingCollection, so keys and entries can be
    // exposed as sets.
    private inner class UpdatingSet<T>(
        delegate: MutableSet<T>
    ) : UpdatingCollection<T>(delegate), MutableSet<T>

    // Because V is non-null, a null result means the key was absent, so refresh is skipped.
    override fun remove(key: K): V? = internalGetCollection()
        .remove(key)
        .also { if (it != null) refresh() }

    override fun remove(key: K, value: V) = internalGetCollection()
        .remove(key, value)
        .also { if (it) refresh() }

    override fun replace(key: K, value: V): V? = internalGetCollection()
        .replace(key, value)
        .also { if (it != value) refresh() }

    // Clears and refills in place, calling refresh once after both steps rather than after each.
    override fun replace(collection: Map<K, V>) = internalGetCollection().let {
        it.clear()
        it.putAll(collection)
        refresh()
    }

    override fun replace(key: K, oldValue: V, newValue: V): Boolean = internalGetCollection()
        .replace(key, oldValue, newValue)
        .also { if (it) refresh() }

    override fun forEach(action: BiConsumer<in K, in V>) = collection.forEach(action)

    // compute, computeIfAbsent, computeIfPresent and merge refresh unconditionally, even when the
    // function leaves the map unchanged or the key is already present.
    override fun compute(key: K, remappingFunction: BiFunction<in K, in V?, out V?>): V? = internalGetCollection()
        .compute(key, remappingFunction)
        .also { refresh() }

    override fun computeIfAbsent(key: K, mappingFunction: Function<in K, out V>): V = internalGetCollection()
        .computeIfAbsent(key, mappingFunction)
        .also { refresh() }

    override fun computeIfPresent(key: K, remappingFunction: BiFunction<in K, in V, out V?>): V? = internalGetCollection()
        .computeIfPresent(key, remappingFunction)
        .also { refresh() }

    override fun getOrDefault(key: K, defaultValue: V): V = collection.getOrDefault(key, defaultValue)

    override fun merge(key: K, value: V, remappingFunction: BiFunction<in V, in V, out V?>): V? = internalGetCollection()
        .merge(key, value, remappingFunction)
        .also { refresh() }

    // The result is null for an absent key, so inserting always refreshes. For a present key,
    // refresh is skipped only when the existing value equals value.
    override fun putIfAbsent(key: K, value: V): V? = internalGetCollection()
        .putIfAbsent(key, value)
        .also { old -> if (old != value) refresh() }


}
