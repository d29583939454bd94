package com.gardenor.core.helper

/**
 * Thrown when no helper provider is available.
 */
class NoProviderException(cause: Throwable? = null) : HelperException("No helper provider available", cause)
