/*
 * Wraps an Android SparseArray in a LiveData. Every mutating method runs through doAndUpdate, so
 * observers are notified after the change, while read methods query the backing array directly
 * without notifying. Construction clones the initial values with the same function that clone
 * relies on, so a clone gets its own array.
 */
package com.gardenor.util.lifecycle

import android.util.SparseArray
import androidx.core.util.putAll
import com.gardenor.util.collection.internal.ImmutableSparseArray

class LiveSparseArray<T>(initValues: SparseArray<T> = SparseArray()) :
    LiveDataCollection<SparseArray<T>, SparseArray<T>>(
        initValues,
        { it.clone() },
        { it.clone() },
        { ImmutableSparseArray(it) }
    ),
    Cloneable {
    /**
     * Predicate used for notifying observers
     * @param action function used on every elements
     */
    fun forEach(action: (key: Int, value: T) -> Boolean) {
        // doAndUpdate's default predicate refreshes unless the result is Boolean false, so this
        // block's Boolean decides whether observers are told.
        doAndUpdate {
            internalGetCollection().run {
                var collectionUpdated = false
                for (i in 0 until size()) {
                    // action runs first for every entry, with no short-circuit. For example,
                    // results false, true, false give true and one refresh, while all false give
                    // no refresh.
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

    operator fun set(key: Int, value: T) {
        put(key, value)
    }

    /**
     * Public copy holding a clone of the current values
     */
    @Suppress("PublicApiImplicitType")
    public override fun clone() = LiveSparseArray(collection)

    operator fun get(key: Int) = collection[key]

    fun keyAt(index: Int) = collection.keyAt(index)

    operator fun get(key: Int, valueIfNotFound: T?) = collection.get(key, valueIfNotFound)

    fun containsKey(key: Int) = contains(key)

    // get returns null both for a missing key and for a stored null, but this check tells the two
    // apart.
    operator fun contains(key: Int) = collection.indexOfKey(key) >= 0

    // SparseArray compares values with ==, so this is a reference match rather than equals.
    fun containsValue(value: T) = collection.indexOfValue(value) >= 0

    fun append(key: Int, value: T) = doAndUpdate {
        append(key, value)
    }

    fun clear() = doAndUpdate {
        clear()
    }

    fun delete(key: Int) = doAndUpdate {
        delete(key)
    }

    fun put(key: Int, value: T) = doAndUpdate {
        put(key, value)
    }

    fun putAll(other: SparseArray<T>) = doAndUpdate {
        putAll(other)
    }

    // The block returns Unit, so observers are refreshed even when the key was absent.
    fun remove(key: Int) {
        doAndUpdate {
            remove(key)
        }
    }

    fun removeAt(index: Int) = doAndUpdate {
        removeAt(index)
    }

    fun removeAtRange(index: Int, size: Int) = doAndUpdate {
        removeAtRange(index, size)
    }

    override fun replace(collection: SparseArray<T>) = doAndUpdate {
        // Both steps share one doAndUpdate, so observers get a single refresh after the new
        // contents are in.
        clear()
        putAll(collection)
    }

    fun setValueAt(index: Int, value: T?) = doAndUpdate {
        setValueAt(index, value)
    }

    fun valueAt(index: Int) = collection.valueAt(index)

    fun indexOfKey(key: Int) = collection.indexOfKey(key)

    fun indexOfValue(value: T?) = collection.indexOfValue(value)

    override fun toString() = collection.toString()
}
