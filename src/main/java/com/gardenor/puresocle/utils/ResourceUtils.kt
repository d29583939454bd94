/*
 * Reads array resources into primitive arrays: getArray opens a TypedArray, fills a new array one
 * index at a time, then recycles the TypedArray.
 */
@file:JvmName("ResourceUtils")

package com.gardenor.puresocle.utils

import android.content.res.Resources
import android.content.res.TypedArray
import androidx.annotation.ArrayRes

internal inline fun <A, E> Resources.getArray(
    @ArrayRes arrayResId: Int,
    defaultValue: () -> A,
    arrayCreator: (Int, (Int) -> E) -> A,
    crossinline arrayInitializer: TypedArray.(Int) -> E,
): A {
    // Resource id 0 returns the default without opening resources, giving an empty array in both
    // wrappers.
    if (arrayResId == 0) return defaultValue()
    val array = obtainTypedArray(arrayResId)
    // IntArray and FloatArray call the initializer for every index while building, so recycling
    // afterwards runs only once all entries are read.
    return arrayCreator(array.length(), { array.arrayInitializer(it) }).also {
        array.recycle()
    }
}

internal fun Resources.getColorArray(@ArrayRes arrayResId: Int): IntArray {
    return getArray(
        arrayResId = arrayResId,
        defaultValue = { intArrayOf() },
        arrayCreator = ::IntArray,
        arrayInitializer = { getColor(it, 0) }
    )
}

internal fun Resources.getFloatArray(@ArrayRes arrayResId: Int): FloatArray {
    return getArray(
        arrayResId = arrayResId,
        defaultValue = { floatArrayOf() },
        arrayCreator = ::FloatArray,
        arrayInitializer = { getFloat(it, 0f) }
    )
}
