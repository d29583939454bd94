/*
 * Passes the context provider, file name, key and default to SharedPrefDelegate and adds only the
 * Boolean read and write; an absent key reads as defaultValue.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences

internal class BooleanPrefDelegate<R>(
    contextProvider: (R) -> Context,
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Boolean = false
) : SharedPrefDelegate<R, Boolean>(contextProvider, prefFileName, key, defaultValue) {
    /**
     * For a fixed context, which is wrapped in a provider that ignores the receiver.
     */
    constructor(context: Context, prefFileName: String? = null, key: String? = null, defaultValue: Boolean = false) : this(
        { context },
        prefFileName,
        key,
        defaultValue
    )

    override fun SharedPreferences.getValue(key: String): Boolean = getBoolean(key, defaultValue)
    override fun SharedPreferences.Editor.putValue(key: String, value: Boolean): SharedPreferences.Editor =
        putBoolean(key, value)
}
