/*
 * Extends SparseArray with empty storage of its own and forwards every read to the wrapped array,
 * so code typed as SparseArray sees live contents. Each mutating override calls refused.
 */
package com.gardenor.util.collection.internal

import android.util.SparseArray

/**
 * Read-only view of [array]: reads see its current content, every write throws [UnsupportedOperationException].
 */
class ImmutableSparseArray<T>(private val array: SparseArray<T>) : SparseArray<T>(0) {
    override fun size() = array.size()
    override fun get(key: Int): T? = array.get(key)
    override fun get(key: Int, valueIfKeyNotFound: T): T = array.get(key, valueIfKeyNotFound)
    override fun keyAt(index: Int) = array.keyAt(index)
    override fun valueAt(index: Int): T = array.valueAt(index)
    override fun indexOfKey(key: Int) = array.indexOfKey(key)
    override fun indexOfValue(value: T) = array.indexOfValue(value)
    /**
     * Answers from indexOfKey on the wrapped array, because this object's own storage stays empty.
     */
    override fun contains(key: Int) = array.indexOfKey(key) >= 0
    /**
     * The clone is a writable copy of the wrapped array, and later changes to either one do not
     * reach the other.
     */
    override fun clone(): SparseArray<T> = array.clone()
    override fun toString() = array.toString()

    override fun put(key: Int, value: T) = refused()
    override fun append(key: Int, value: T) = refused()
    override fun delete(key: Int) = refused()
    override fun remove(key: Int) = refused()
    override fun removeAt(index: Int) = refused()
    override fun removeAtRange(index: Int, size: Int) = refused()
    override fun setValueAt(index: Int, value: T) = refused()
    override fun set(key: Int, value: T) = refused()
    override fun clear() = refused()

    /**
     * Typed Nothing, so it fits the return type of every write override.
     */
    private fun refused(): Nothing = throw UnsupportedOperationException("Read-only view")
}
