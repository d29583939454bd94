package com.gardenor.core.player

/**
 * Marks delicate player APIs that need care when used.
 */
@Retention(AnnotationRetention.BINARY)
annotation class DelicatePlayerApi
