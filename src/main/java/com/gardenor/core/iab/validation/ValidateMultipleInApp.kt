/*
 * Validates several purchases by getting the advertising ID, checking in for a token, calling
 * batch validation, then reporting to the listener on the main thread.
 */
package com.gardenor.core.iab.validation

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun validateMultipleInApp(
    context: Context,
    appId: String,
    datasAndSignatures: Map<String, String>,
    listener: InAppServerValidationListener?,
) {
    try {
        val deviceId = EasyInAppServerValidation.getAdvertisingId(context)
        val token = EasyInAppServerValidation.checkIn(CheckInBody(appId, deviceId))
        val response = EasyInAppServerValidation.callValidationMultiple(datasAndSignatures, token)
        withContext(Dispatchers.Main) {
            listener?.onInAppValidated(response)
        }
    } catch (e: Exception) {
        // A failure in any step goes to onException instead of propagating, and a null listener
        // drops it.
        withContext(Dispatchers.Main) {
            listener?.onException(e)
        }
    }
}
