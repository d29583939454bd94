/*
 * The Float flavour of SharedPrefDelegate: the base receives provider, file name, key and default,
 * and this class maps reads and writes onto getFloat and putFloat.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences

internal class FloatPrefDelegate<R>(
    contextProvider: (R) -> Context,
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Float = 0f
) : SharedPrefDelegate<R, Float>(contextProvider, prefFileName, key, defaultValue) {
    /**
     * Wraps a fixed context in a provider that ignores the receiver.
     */
    constructor(context: Context, prefFileName: String? = null, key: String? = null, defaultValue: Float = 0f) : this(
        { context },
        prefFileName,
        key,
        defaultValue
    )

    override fun SharedPreferences.getValue(key: String): Float = getFloat(key, defaultValue)
    override fun SharedPreferences.Editor.putValue(key: String, value: Float): SharedPreferences.Editor =
        putFloat(key, value)
}
