/*
 * Reads go to the wrapped SparseBooleanArray while this object's own base storage stays empty, and
 * writes call refused. Unlike ImmutableSparseArray, equality is by content, so a view equals a
 * plain array that holds the same entries.
 */
package com.gardenor.util.collection.internal

import android.util.SparseBooleanArray

/**
 * Read-only view of [array]: reads see its current content, every write throws [UnsupportedOperationException].
 */
class ImmutableSparseBooleanArray(private val array: SparseBooleanArray) : SparseBooleanArray(0) {
    override fun size() = array.size()
    override fun get(key: Int) = array.get(key)
    override fun get(key: Int, valueIfKeyNotFound: Boolean) = array.get(key, valueIfKeyNotFound)
    override fun keyAt(index: Int) = array.keyAt(index)
    override fun valueAt(index: Int) = array.valueAt(index)
    override fun indexOfKey(key: Int) = array.indexOfKey(key)
    override fun indexOfValue(value: Boolean) = array.indexOfValue(value)
    override fun clone(): SparseBooleanArray = array.clone()
    override fun toString() = array.toString()
    override fun hashCode() = array.hashCode()

    /**
     * SparseBooleanArray keeps its keys sorted, so equal contents line up by index. E.g. {2:true,
     * 5:false} equals another array with those two entries, whatever their insertion order; a
     * different size returns false at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SparseBooleanArray || other.size() != size()) return false
        for (i in 0 until size()) {
            if (other.keyAt(i) != keyAt(i) || other.valueAt(i) != valueAt(i)) return false
        }
        return true
    }

    override fun put(key: Int, value: Boolean) = refused()
    override fun append(key: Int, value: Boolean) = refused()
    override fun delete(key: Int) = refused()
    override fun removeAt(index: Int) = refused()
    override fun setValueAt(index: Int, value: Boolean) = refused()
    override fun clear() = refused()

    /**
     * Shared by every write override; typed Nothing so it fits each return type.
     */
    private fun refused(): Nothing = throw UnsupportedOperationException("Read-only view")
}
