package com.gardenor.core.ads.queue

/**
 * Ad waiting its turn in a queue of ads: the queue activates it, passes it the screen's
 * lifecycle, and hears from [adInQueueFailListener] when it fails so the next one can take its place.
 */
interface EasyAdInQueue {
    var adInQueueFailListener: EasyAdInQueueFailListener?

    fun activate()

    fun resume()

    fun pause()

    fun destroy()
}
