package com.gardenor.util.collection

import android.content.Context

/**
 * A value built once, on the first [get], from the context given then.
 */
class ContextInitializedValue<T>(private val init: (Context) -> T) {
    @Volatile
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    fun get(context: Context): T {
        value.let { if (it !== UNSET) return it as T }
        return synchronized(this) {
            if (value === UNSET) value = init(context)
            value as T
        }
    }

    private object UNSET
}
