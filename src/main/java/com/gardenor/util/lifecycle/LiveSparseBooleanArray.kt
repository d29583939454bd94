/*
 * Mirrors the sparse-array wrapper for SparseBooleanArray. Mutations go through doAndUpdate and
 * refresh observers, while reads go straight to the backing array.
 */
package com.gardenor.util.lifecycle

import android.util.SparseBooleanArray
import androidx.core.util.putAll

class LiveSparseBooleanArray(
    initValues: SparseBooleanArray = SparseBooleanArray()
) : LiveDataCollection<SparseBooleanArray, SparseBooleanArray>(
    initValues,
    ::toMutableSparseBooleanArray,
    ::toSparseBooleanArray,
    ::immutableSparseBooleanArray
), Cloneable {
    /**
     * Predicate used for notifying observers
     * @param action function used on every elements
     */
    fun forEach(action: (key: Int, value: Boolean) -> Boolean) {
        with(collection) {
            // Inside the lambda, size, keyAt and valueAt resolve to the action's receiver, which
            // is the same array that with opened.
            doAndUpdate {
                var collectionUpdated = false
                for (i in 0 until size()) {
                    // Every entry is visited, and a single refresh follows at the end only if any
                    // action returned true.
                    if (action(keyAt(i), valueAt(i)).or(collectionUpdated))
                        collectionUpdated = true
                }
                collectionUpdated
            }
        }
    }

    fun size(): Int = collection.size()

    val isEmpty
        get() = collection.size() == 0

    val isNotEmpty
        get() = collection.size() != 0

    operator fun set(key: Int, value: Boolean) {
        put(key, value)
    }

    /**
     * get(key) returns false for absent keys, so only this check tells a missing key from a stored
     * false. For {3: false}, contains(3) is true and contains(4) is false.
     */
    operator fun contains(key: Int) = collection.indexOfKey(key) >= 0

    /**
     * Public copy holding a clone of the current values
     */
    @Suppress("PublicApiImplicitType")
    public override fun clone() = LiveSparseBooleanArray(collection)

    operator fun get(key: Int) = collection[key]

    fun containsKey(key: Int) = contains(key)

    operator fun get(key: Int, valueIfNotFound: Boolean) =
        collection.get(key, valueIfNotFound)

    /**
     * containsValue(false) is false on an empty array, even though get returns false for any key.
     */
    fun containsValue(value: Boolean) = collection.indexOfValue(value) >= 0

    fun append(key: Int, value: Boolean) = doAndUpdate {
        append(key, value)
    }

    fun clear() = doAndUpdate {
        clear()
    }

    fun delete(key: Int) = doAndUpdate {
        delete(key)
    }

    fun put(key: Int, value: Boolean) = doAndUpdate {
        put(key, value)
    }

    fun putAll(other: SparseBooleanArray) = doAndUpdate {
        putAll(other)
    }

    fun removeAt(index: Int) = doAndUpdate {
        removeAt(index)
    }

    /**
     * Clearing and refilling share one doAndUpdate, so one refresh follows after the new entries
     * are in.
     */
    override fun replace(collection: SparseBooleanArray) = doAndUpdate {
        clear()
        putAll(collection)
    }

    /**
     * setValueAt returns Unit, so observers are refreshed even when the value is unchanged.
     */
    fun setValueAt(index: Int, value: Boolean) {
        doAndUpdate {
            setValueAt(index, value)
        }
    }

    fun keyAt(index: Int) = collection.keyAt(index)

    fun valueAt(index: Int) = collection.valueAt(index)

    fun indexOfKey(key: Int) = collection.indexOfKey(key)

    fun indexOfValue(value: Boolean) = collection.indexOfValue(value)

    override fun toString() = collection.toString()
}
