/*
 * Exposes an Android SparseArray through StateFlowCollection, handing the superclass SparseArray
 * clone twice and the ImmutableSparseArray constructor. Reads such as get, keyAt and indexOfKey go
 * straight to collection. Every mutating method works on internalGetCollection() and passes the
 * call's result to refresh(). set forwards to put, so both take the same path.
 */
package com.gardenor.util.coroutines

import android.os.Build
import android.util.SparseArray
import androidx.compose.runtime.Stable
import androidx.core.util.isEmpty
import androidx.core.util.isNotEmpty
import androidx.core.util.keyIterator
import androidx.core.util.putAll
import androidx.core.util.valueIterator
import com.gardenor.util.collection.internal.ImmutableSparseArray

@Stable
class StateFlowSparseArray<T>(
    initValues: SparseArray<T> = SparseArray(),
) : StateFlowCollection<SparseArray<T>, SparseArray<T>>(
    initValues,
    SparseArray<T>::clone,
    SparseArray<T>::clone,
    ::ImmutableSparseArray
), Cloneable {

    fun size() = collection.size()

    /**
     * Passes the current collection as the new instance's initial values.
     */
    override fun clone() = StateFlowSparseArray(collection)

    fun containsKey(key: Int) = collection.indexOfKey(key) >= 0

    /**
     * A missing key yields null, so a stored null and an absent key look the same here.
     */
    operator fun get(key: Int) = collection[key]

    /**
     * SparseArray compares values by reference with ==, not with equals().
     */
    fun containsValue(value: T) = collection.indexOfValue(value) >= 0

    operator fun get(key: Int, valueIfNotFound: T) = collection[key, valueIfNotFound]

    fun append(key: Int, value: T) = internalGetCollection().append(key, value).refresh()

    fun clear() = internalGetCollection().clear().refresh()

    fun delete(key: Int) = internalGetCollection().delete(key).refresh()

    fun put(key: Int, value: T) = internalGetCollection().put(key, value).refresh()

    fun putAll(other: SparseArray<T>) = internalGetCollection().putAll(other).refresh()

    fun remove(key: Int) = internalGetCollection().remove(key).refresh()

    fun removeAt(index: Int) = internalGetCollection().removeAt(index).refresh()

    /**
     * Removes up to size entries starting at index, and the library clamps the end to the array's
     * size.
     */
    fun removeAtRange(index: Int, size: Int) =
        internalGetCollection().removeAtRange(index, size).refresh()

    /**
     * Clearing first drops keys that are absent from the argument, so {1:a, 2:b} replaced by {2:c}
     * becomes {2:c}.
     */
    override fun replace(collection: SparseArray<T>) = internalGetCollection().run {
        clear()
        putAll(collection)
    }.refresh()

    fun setValueAt(index: Int, value: T) = internalGetCollection().setValueAt(index, value).refresh()

    fun isEmpty() = collection.isEmpty()

    fun isNotEmpty() = collection.isNotEmpty()

    operator fun set(key: Int, value: T) = put(key, value)

    fun keyAt(index: Int) = collection.keyAt(index)

    fun valueAt(index: Int) = collection.valueAt(index)

    fun indexOfKey(key: Int) = collection.indexOfKey(key)

    fun indexOfValue(value: T) = collection.indexOfValue(value)

    /**
     * SparseArray.contains exists only from API 30, so older devices fall back to indexOfKey,
     * which is negative when the key is absent.
     */
    fun contains(key: Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        collection.contains(key)
    } else {
        indexOfKey(key) >= 0
    }

    fun keyIterator() = collection.keyIterator()

    // Refreshes once at the end if any call of the action returned true
    fun forEach(action: (key: Int, value: T) -> Boolean) = internalGetCollection().run {
        // action sits left of ||, so it runs for every entry even after update is set, and returns
        // of false, true, false give true. The loop reads the outer collection and takes its size
        // once, before it starts.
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
