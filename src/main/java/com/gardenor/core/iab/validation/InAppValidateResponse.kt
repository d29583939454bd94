package com.gardenor.core.iab.validation

/**
 * The server's verdict on the receipts it was sent.
 */
data class InAppValidateResponse(val valid: Boolean = false)
