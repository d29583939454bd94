package com.gardenor.core.helper.annotation

/**
 * Marks an app class as the implementation of a helper base, registered in HelperImplementationsImpl.
 */
@Target(AnnotationTarget.CLASS)
annotation class Helper
