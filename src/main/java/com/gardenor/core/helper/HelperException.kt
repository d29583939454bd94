package com.gardenor.core.helper

/**
 * Base helper exception.
 */
sealed class HelperException(message: String?, cause: Throwable? = null) : Exception(message, cause)
