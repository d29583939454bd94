package com.gardenor.core.iab.validation

/**
 * Check-in request: the app and the device (advertising id) asking for a validation token.
 */
internal data class CheckInBody(val appId: String, val deviceId: String)
