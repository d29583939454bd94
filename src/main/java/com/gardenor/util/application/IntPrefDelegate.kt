/*
 * Int preference delegate: SharedPrefDelegate gets the provider, file name, key and default, and
 * this class supplies only getInt and putInt.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences

internal class IntPrefDelegate<R>(
    contextProvider: (R) -> Context,
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Int = 0
) : SharedPrefDelegate<R, Int>(contextProvider, prefFileName, key, defaultValue) {
    constructor(context: Context, prefFileName: String? = null, key: String? = null, defaultValue: Int = 0) : this(
        { context },
        prefFileName,
        key,
        defaultValue
    )

    /**
     * A key not in the file reads as defaultValue, 0 unless given.
     */
    override fun SharedPreferences.getValue(key: String): Int = getInt(key, defaultValue)
    override fun SharedPreferences.Editor.putValue(key: String, value: Int): SharedPreferences.Editor =
        putInt(key, value)
}
