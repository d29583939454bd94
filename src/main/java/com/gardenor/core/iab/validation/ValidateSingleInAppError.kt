/*
 * Delivers an exception to the listener's onException on the main dispatcher, and does nothing
 * when the listener is null.
 */
package com.gardenor.core.iab.validation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Throws(Exception::class)
internal suspend fun validateSingleInAppError(
    listener: InAppServerValidationListener?,
    e: Exception,
) {
    withContext(Dispatchers.Main) {
        listener?.onException(e)
    }
}
