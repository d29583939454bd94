package com.gardenor.analytics.ga

import android.util.SparseArray

/**
 * B is the concrete builder, so chained calls keep its methods. Setting an index again replaces
 * its value.
 */
abstract class GABuilder<B : GABuilder<B>> {
    val customDimens = SparseArray<String>()
    val metrics = SparseArray<String>()

    fun customDimens(index: Int, value: String?): B {
        customDimens.put(index, value)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    fun customDimens(dimens: SparseArray<String>): B {
        for (i in 0 until dimens.size()) customDimens.put(dimens.keyAt(i), dimens.valueAt(i))
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    fun metrics(values: SparseArray<String>): B {
        for (i in 0 until values.size()) metrics.put(values.keyAt(i), values.valueAt(i))
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    abstract fun tag()
}
