/*
 * Stores a Long property in SharedPreferences by supplying the typed read and write hooks that the
 * shared delegate base class calls with the resolved key.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences

internal class LongPrefDelegate<R>(
    contextProvider: (R) -> Context,
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Long = 0L
) : SharedPrefDelegate<R, Long>(contextProvider, prefFileName, key, defaultValue) {
    constructor(context: Context, prefFileName: String? = null, key: String? = null, defaultValue: Long = 0L) : this(
        { context },
        prefFileName,
        key,
        defaultValue
    )

    /**
     * getLong never returns null, so the base class fallback is never needed for this type.
     */
    override fun SharedPreferences.getValue(key: String): Long = getLong(key, defaultValue)
    override fun SharedPreferences.Editor.putValue(key: String, value: Long): SharedPreferences.Editor =
        putLong(key, value)
}
