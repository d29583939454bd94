/*
 * An exception that carries a message, an optional cause and a no-fill flag that defaults to
 * false.
 */
package com.gardenor.core.ads.google.exceptions

open class EasyGoogleException(
    message: String,
    cause: Throwable? = null,
    val isNoFill: Boolean = false
) : Exception(message, cause)
