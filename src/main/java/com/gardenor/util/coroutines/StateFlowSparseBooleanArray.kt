/*
 * Exposes an Android SparseBooleanArray through StateFlowCollection, using SparseBooleanArray
 * clone for all three of the superclass's functions. Reads go straight to collection. Each
 * mutating method runs on internalGetCollection() and passes its result to refresh(). set and put
 * share one path.
 */
package com.gardenor.util.coroutines

import android.util.SparseBooleanArray
import androidx.compose.runtime.Stable
import androidx.core.util.isEmpty
import androidx.core.util.isNotEmpty
import androidx.core.util.keyIterator
import androidx.core.util.putAll
import androidx.core.util.valueIterator

@Stable
class StateFlowSparseBooleanArray(
    initValues: SparseBooleanArray = SparseBooleanArray(),
) : StateFlowCollection<SparseBooleanArray, SparseBooleanArray>(
    initValues,
    SparseBooleanArray::clone,
    SparseBooleanArray::clone,
    SparseBooleanArray::clone
), Cloneable {

    fun size() = collection.size()

    /**
     * indexOfKey is negative only when the key is absent, so a stored false still counts as
     * contained.
     */
    operator fun contains(key: Int) = collection.indexOfKey(key) >= 0

    override fun clone() = StateFlowSparseBooleanArray(collection)

    fun containsKey(key: Int) = collection.indexOfKey(key) >= 0

    /**
     * A missing key reads as false, so use contains or containsKey to tell absence from a stored
     * false.
     */
    operator fun get(key: Int) = collection[key]

    fun containsValue(value: Boolean) = collection.indexOfValue(value) >= 0

    operator fun get(key: Int, valueIfNotFound: Boolean) = collection[key, valueIfNotFound]

    /**
     * append is cheapest when key is above every existing key; otherwise the library falls back to
     * a sorted insert like put.
     */
    fun append(key: Int, value: Boolean) = internalGetCollection().append(key, value).refresh()

    fun clear() = internalGetCollection().clear().refresh()

    fun delete(key: Int) = internalGetCollection().delete(key).refresh()

    fun put(key: Int, value: Boolean) = internalGetCollection().put(key, value).refresh()

    fun putAll(other: SparseBooleanArray) = internalGetCollection().putAll(other).refresh()

    /**
     * index is a position in key-sorted order, from 0 until size().
     */
    fun removeAt(index: Int) = internalGetCollection().removeAt(index).refresh()

    /**
     * Clearing before putAll drops keys missing from the argument, so {1:true, 3:false} replaced
     * by {3:true} gives {3:true}.
     */
    override fun replace(collection: SparseBooleanArray) = internalGetCollection().run {
        clear()
        putAll(collection)
    }.refresh()

    fun setValueAt(index: Int, value: Boolean) = internalGetCollection().setValueAt(index, value).refresh()

    fun isEmpty() = collection.isEmpty()

    fun isNotEmpty() = collection.isNotEmpty()

    operator fun set(key: Int, value: Boolean) = put(key, value)

    fun keyAt(index: Int) = collection.keyAt(index)

    fun valueAt(index: Int) = collection.valueAt(index)

    fun indexOfKey(key: Int) = collection.indexOfKey(key)

    fun indexOfValue(value: Boolean) = collection.indexOfValue(value)

    fun keyIterator() = collection.keyIterator()

    // Refreshes once at the end if any call of the action returned true
    fun forEach(action: (key: Int, value: Boolean) -> Boolean) = internalGetCollection().run {
        // Every entry reaches action because it is evaluated before update. Only the combined flag
        // goes to refresh(), and it is true if any call returned true.
        var update = false
        for (i in 0 until collection.size()) {
            if (action(collection.keyAt(i), collection.valueAt(i)) || update) {
                update = true
            }
        }
        update
    }.refresh()

    fun valueIterator() = collection.valueIterator()

    override fun toString() = collection.toString()
}
