/*
 * Delivers a validation response to the listener's onInAppValidated on the main dispatcher, and
 * drops the result when the listener is null.
 */
package com.gardenor.core.iab.validation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Throws(Exception::class)
internal suspend fun validateSingleInAppSuccess(
    listener: InAppServerValidationListener?,
    response: InAppValidateResponse,
) {
    withContext(Dispatchers.Main) {
        listener?.onInAppValidated(response)
    }
}
