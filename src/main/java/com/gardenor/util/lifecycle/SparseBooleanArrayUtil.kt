/*
 * The first two return a clone, so writing to the result leaves the argument as it was; the third
 * wraps the argument in an ImmutableSparseBooleanArray.
 */
package com.gardenor.util.lifecycle

import android.util.SparseBooleanArray
import com.gardenor.util.collection.internal.ImmutableSparseBooleanArray

internal fun toMutableSparseBooleanArray(array: SparseBooleanArray): SparseBooleanArray = array.clone()

internal fun toSparseBooleanArray(array: SparseBooleanArray): SparseBooleanArray = array.clone()

internal fun immutableSparseBooleanArray(array: SparseBooleanArray): SparseBooleanArray = ImmutableSparseBooleanArray(array)
