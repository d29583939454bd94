package com.gardenor.core.iab.validation

/**
 * Receives the result of a server validation on the main thread.
 */
interface InAppServerValidationListener {

    fun onInAppValidated(response: InAppValidateResponse)

    /**
     * The receipts could not be validated: no advertising id, check-in or validation refused.
     */
    fun onException(e: Exception)
}
