/*
 * Load state of an app profile: NotLoaded, or Loaded as Success with the profile or Error with an
 * optional throwable.
 */
package com.gardenor.core.appprofile

sealed interface EasyAppProfileState {

	sealed interface Loaded : EasyAppProfileState {
		data class Success(private val appProfile: EasyAppProfile) : Loaded {

			/**
			 * The cast is unchecked, so asking for the wrong subtype fails only where the caller
			 * uses the result.
			 */
			@Suppress("UNCHECKED_CAST")
			override fun <T : EasyAppProfile> getProfile(): T? = appProfile as T
		}

		data class Error(val error: Throwable?) : Loaded {

			override fun <T : EasyAppProfile> getProfile(): T? = null
		}

		fun <T : EasyAppProfile> getProfile(): T?
	}

	object NotLoaded : EasyAppProfileState
}
