// Stand-in for store4 4.0.5's own StoreDefaults (the last store4 release): the served class calls
// Duration.Companion.hours(Int), which Kotlin 2's standard library no longer has, so the first
// StoreBuilder fails with NoSuchMethodError. Same defaults: 100 entries kept 24 hours.
package com.dropbox.android.external.store4

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

@OptIn(kotlin.time.ExperimentalTime::class)
object StoreDefaults {
    val cacheTTL: Duration = 24.hours
    val cacheSize: Long = 100
    val memoryPolicy: MemoryPolicy<Any, Any> = MemoryPolicy.builder<Any, Any>()
        .setMaxSize(cacheSize)
        .setExpireAfterWrite(cacheTTL)
        .build()
}
