package com.gardenor.util.lifecycle

import androidx.lifecycle.SavedStateHandle

/** The value stored under [key]; throws [IllegalArgumentException] when there is none. */
fun <T> SavedStateHandle.require(key: String): T = requireNotNull(get<T>(key)) { "Missing saved state \"$key\"" }
