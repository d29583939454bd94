/*
 * androidx.startup initializer that returns the CMPManager singleton; listing
 * StateManagerInitializer as a dependency makes the startup library run that first.
 */
package com.gardenor.core.cmp

import android.content.Context
import androidx.startup.Initializer
import com.gardenor.core.state.StateManagerInitializer

/**
 * CMP initializer.
 */
class CMPInitializer : Initializer<CMPManager> {

	override fun create(context: Context): CMPManager {
		return CMPManager.get(context)
	}

	override fun dependencies(): List<Class<out Initializer<*>>> {
		return listOf(StateManagerInitializer::class.java)
	}
}
