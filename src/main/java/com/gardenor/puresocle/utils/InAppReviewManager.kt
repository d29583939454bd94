package com.gardenor.puresocle.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Declared at top level so only one DataStore instance opens the "inAppReview" file.
 */
internal val Context.prefs: DataStore<Preferences> by preferencesDataStore(name = "inAppReview")
