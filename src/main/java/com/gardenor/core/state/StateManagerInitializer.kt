/*
 * Lets androidx.startup create the EasyApplicationStateManager by calling its get with the given
 * context, with no other initializer required to run first.
 */
package com.gardenor.core.state

import android.content.Context
import androidx.startup.Initializer

/**
 * EasyApplicationStateManager initializer.
 */
class StateManagerInitializer : Initializer<EasyApplicationStateManager> {

	override fun create(context: Context): EasyApplicationStateManager {
		return EasyApplicationStateManager.get(context)
	}

	override fun dependencies(): List<Class<out Initializer<*>>> {
		return emptyList()
	}
}
