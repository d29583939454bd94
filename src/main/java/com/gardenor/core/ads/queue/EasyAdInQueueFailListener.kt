/*
 * Single-method callback a queued ad calls when it fails.
 */
package com.gardenor.core.ads.queue

fun interface EasyAdInQueueFailListener {
    fun onFail()
}
