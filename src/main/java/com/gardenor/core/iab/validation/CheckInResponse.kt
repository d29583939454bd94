/*
 * Token returned by check-in, later sent as the validation request's bearer token.
 */
package com.gardenor.core.iab.validation

internal data class CheckInResponse(val token: String)
