/*
 * Stores a set of strings as one preference value in the same way, with an empty set as the
 * default.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences

internal class StringSetPrefDelegate<R>(
    contextProvider: (R) -> Context,
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Set<String> = emptySet(),
) : SharedPrefDelegate<R, Set<String>>(
    contextProvider = contextProvider,
    prefFileName = prefFileName,
    key = key,
    defaultValue = defaultValue,
) {
    constructor(
        context: Context,
        prefFileName: String? = null,
        key: String? = null,
        defaultValue: Set<String> = emptySet(),
    ) : this({ context }, prefFileName, key, defaultValue)

    override fun SharedPreferences.getValue(
        key: String,
    ): Set<String> {
        // The elvis turns a null result, which the platform type allows, into an empty set, so
        // callers never receive null.
        return getStringSet(key, defaultValue) ?: emptySet()
    }

    override fun SharedPreferences.Editor.putValue(
        key: String,
        value: Set<String>,
    ): SharedPreferences.Editor {
        // Returns the editor so that calls can be chained.
        return putStringSet(key, value)
    }
}
