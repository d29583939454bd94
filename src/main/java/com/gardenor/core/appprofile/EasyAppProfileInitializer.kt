/*
 * androidx.startup initializer that creates or returns the EasyAppProfileManager singleton; it
 * lists no initializers that must run before it.
 */
package com.gardenor.core.appprofile

import android.content.Context
import androidx.startup.Initializer

/**
 * EasyAppProfile initializer.
 */
class EasyAppProfileInitializer : Initializer<EasyAppProfileManager> {

	override fun create(context: Context): EasyAppProfileManager {
		return EasyAppProfileManager.get(context)
	}

	override fun dependencies(): List<Class<out Initializer<*>>> {
		return emptyList()
	}
}
