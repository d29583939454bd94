package com.gardenor.util.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/** The stored value of [key], or [default] when none is stored. */
suspend fun <T> DataStore<Preferences>.getValue(key: Preferences.Key<T>, default: T): T = data.first()[key] ?: default

suspend fun <T> DataStore<Preferences>.update(key: Preferences.Key<T>, value: T) {
    edit { it[key] = value }
}

suspend fun <T> DataStore<Preferences>.remove(key: Preferences.Key<T>) {
    edit { it.remove(key) }
}

/** Adds [value] to the set stored under [key], starting an empty set when none is stored. */
suspend fun DataStore<Preferences>.addToSet(key: Preferences.Key<Set<String>>, value: String) {
    edit { it[key] = it[key].orEmpty() + value }
}

suspend fun DataStore<Preferences>.clear() {
    edit { it.clear() }
}
