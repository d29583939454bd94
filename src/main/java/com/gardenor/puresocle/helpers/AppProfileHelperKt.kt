/*
 * Exposes the "appProfile" preferences DataStore that AppProfileHelper reads and writes.
 */
@file:JvmName("AppProfileHelperKt")

package com.gardenor.puresocle.helpers

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.prefs by preferencesDataStore("appProfile")
