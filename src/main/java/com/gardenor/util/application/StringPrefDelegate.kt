/*
 * Stores a nullable String preference by filling in the string read and write steps of
 * SharedPrefDelegate, which receives the context source, file name, key and default.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences

internal class StringPrefDelegate<R>(
    contextProvider: (R) -> Context,
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: String? = null,
) : SharedPrefDelegate<R, String?>(
    contextProvider = contextProvider,
    prefFileName = prefFileName,
    key = key,
    defaultValue = defaultValue,
) {
    /**
     * Fixes one Context for every receiver by wrapping it in a lambda that ignores R.
     */
    constructor(
        context: Context,
        prefFileName: String? = null,
        key: String? = null,
        defaultValue: String? = null,
    ) : this({ context }, prefFileName, key, defaultValue)

    override fun SharedPreferences.getValue(key: String): String? {
        // A missing key yields defaultValue.
        return getString(key, defaultValue)
    }

    override fun SharedPreferences.Editor.putValue(
        key: String,
        value: String?,
    ): SharedPreferences.Editor {
        return putString(key, value)
    }
}
