/*
 * Holds the preferences DataStore backing the launch count and asked flag.
 */
@file:JvmName("EasyNotificationPermissionManagerKt")

package com.gardenor.core.notifications

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.prefs by preferencesDataStore("easyNotifs")
