/*
 * Backs a Kotlin property with one SharedPreferences entry. Reads and writes first resolve the
 * preferences file lazily from the owner's Context, then subclasses convert the value through
 * getValue and putValue. The key is the given key or else the property name. The default
 * preferences file is used when no file name is given.
 */
package com.gardenor.util.application

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Marks preferences that have not been loaded yet
private object UNITIALIZED_VALUE

internal sealed class SharedPrefDelegate<R, T>(
    contextProvider: (R) -> Context,
    private val prefFileName: String? = null,
    protected val key: String? = null,
    protected val defaultValue: T
) : ReadWriteProperty<R, T> {
    private var _contextProvider: ((R) -> Context)? = contextProvider
    /**
     * Throws if read after the provider has been cleared by the first successful load.
     */
    private val contextProvider get() = requireNotNull(_contextProvider)
    @Volatile
    private var _prefs: Any? = UNITIALIZED_VALUE
    abstract fun SharedPreferences.Editor.putValue(key: String, value: T): SharedPreferences.Editor
    abstract fun SharedPreferences.getValue(key: String): T?

    fun getPreferences(thisRef: R): SharedPreferences {
        val prefs = _prefs
        // A fast unlocked read comes first, then a recheck under the lock, so only one caller
        // builds and caches the preferences.
        if (prefs !== UNITIALIZED_VALUE) {
            return prefs as SharedPreferences
        }

        return synchronized(this) {
            val lockedPrefs = _prefs
            if (lockedPrefs !== UNITIALIZED_VALUE) {
                (lockedPrefs as SharedPreferences)
            } else {
                val context = contextProvider(thisRef)
                val newPrefs = if (prefFileName == null) PreferenceManager.getDefaultSharedPreferences(context)
                else context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
                _prefs = newPrefs
                // The first owner's Context fixes the cached file, and later owners' contexts are
                // never consulted. Dropping the lambda releases whatever it captured.
                _contextProvider = null
                newPrefs
            }
        }
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        getPreferences(thisRef)
            .edit {
                putValue(key ?: property.name, value)
            }
    }

    override fun getValue(thisRef: R, property: KProperty<*>): T =
        getPreferences(thisRef).getValue(key ?: property.name)
            ?: defaultValue
}
