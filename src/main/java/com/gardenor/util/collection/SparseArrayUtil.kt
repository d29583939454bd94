/*
 * Builds a SparseArray from pairs; a repeated key keeps its last value.
 */
package com.gardenor.util.collection

import android.util.SparseArray

fun <T> sparseArrayOf(vararg pairs: Pair<Int, T>): SparseArray<T> =
    SparseArray<T>(pairs.size).apply { pairs.forEach { (key, value) -> put(key, value) } }
