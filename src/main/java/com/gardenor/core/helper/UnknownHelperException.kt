package com.gardenor.core.helper

/**
 * Thrown when no helper is found or the implementation is probably broken.
 *
 * @param helperClass requested class
 * @param cause underlying cause (if available)
 */
class UnknownHelperException(helperClass: Class<*>, cause: Throwable? = null)
	: HelperException("No helper found for class $helperClass", cause)
