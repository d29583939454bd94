/*
 * Abstract helper that fetches an app profile from an id and token and can optionally persist it.
 * The defaults store and delete nothing.
 */
package com.gardenor.core.appprofile

import com.gardenor.core.helper.base.EasyHelperBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

abstract class EasyAppProfileHelper : EasyHelperBase {

	/**
	 * The default emits a single null, so subclasses that don't persist profiles report none
	 * stored.
	 */
	open val storedProfile: Flow<EasyAppProfile?>
		get() = flowOf(null)

	var waitUntilRefresh: Boolean = false
		protected set

	abstract val id: Int?

	abstract val token: String?

	open val isEnabled: Boolean
		get() = id != null && token != null

	abstract suspend fun getAppProfile(id: Int, token: String): EasyAppProfile

	open suspend fun storeProfile(profile: EasyAppProfile) {}

	open suspend fun deleteStoredProfile() {}
}
