/*
 * Wraps one Teads inRead ad, bound to the given container and placement id, so it can run as an
 * entry in an ad queue. The ad is built when the delegate is constructed. Its event listener
 * forwards only load success and load failure. A failure goes first to the caller's listener and
 * then to the queue's fail listener. Queue calls map onto the ad: activate loads it, resume and
 * pause forward the lifecycle, and destroy pauses and then cleans. Both listeners are plain
 * mutable properties, so events that arrive while one is null are dropped.
 */
package com.gardenor.core.ads.teads

import android.content.Context
import android.view.ViewGroup

import com.gardenor.core.ads.queue.EasyAdInQueue
import com.gardenor.core.ads.queue.EasyAdInQueueFailListener

import tv.teads.sdk.publisher.TeadsAd
import tv.teads.sdk.publisher.TeadsAdListener
import tv.teads.sdk.publisher.TeadsContainerType
import tv.teads.utils.TeadsError

class EasyTeadsInReadDelegate constructor(context: Context, container: ViewGroup, id: String) : EasyAdInQueue {

    var listener: EasyTeadsAdListener? = null

    override var adInQueueFailListener: EasyAdInQueueFailListener? = null

    /**
     * Only load success and load failure reach outside callers; every other callback here does
     * nothing.
     */
    private val teadsAdListener = object : TeadsAdListener {
        override fun teadsAdWillLoad() {}

        fun teadsAdWillStart() {}

        override fun teadsAdDidLoad() {
            listener?.onSuccess()
        }

        override fun teadsAdDidStart() {}

        override fun teadsAdWillTakerOverFullScreen() {}

        override fun teadsAdDidTakeOverFullScreen() {}

        override fun teadsAdWillDismissFullscreen() {}

        override fun teadsAdDidDismissFullscreen() {}

        override fun teadsAdDidOpenInternalBrowser() {}

        override fun teadsAdDidClickBrowserClose() {}

        // A single failure is reported twice: once to the caller's listener, with the SDK error,
        // and once to the queue's fail listener, without it.
        override fun teadsAdDidFailLoading(error: TeadsError?) {
            listener?.onFail(error)
            adInQueueFailListener?.onFail()
        }

        override fun teadsAdWillStop() {}

        override fun teadsAdDidStop() {}

        override fun teadsAdDidClean() {}

        fun teadsAdSkipButtonDidShow() {}

        override fun teadsAdSkipButtonTapped() {}

        override fun teadsAdWillExpand() {}

        override fun teadsAdDidExpand() {}

        override fun teadsAdWillCollapse() {}

        override fun teadsAdDidCollapse() {}

        override fun teadsAdDidPause() {}

        override fun teadsAdDidResume() {}

        override fun teadsAdDidMute() {}

        override fun teadsAdDidUnmute() {}

        override fun teadsAdNoSlotAvailable() {}
    }
    /**
     * Built eagerly, so the context and container passed to the constructor stay referenced for
     * the delegate's whole lifetime.
     */
    private val teadsAd = TeadsAd.TeadsAdBuilder(context, id)
        .viewGroup(container)
        .containerType(TeadsContainerType.inRead)
        .eventListener(teadsAdListener)
        .build()

    fun load() {
        teadsAd?.apply {
            // A new request is made only while no ad is loaded; an already loaded ad is kept as is
            // rather than reloaded.
            if(!isLoaded) {
                // Clears the ad's previous state before issuing the new load request.
                reset()
                load()
            }
        }
    }

    /**
     * Asks the SDK to hide the ad's container but does not clean the ad.
     */
    fun hide() {
        teadsAd?.adRequestHideContainer()
    }

    /**
     * Queue activation goes through the same isLoaded guard, so activating twice does not reload a
     * loaded ad.
     */
    override fun activate() = load()

    override fun resume() {
        teadsAd?.onResume()
    }

    override fun pause() {
        teadsAd?.onPause()
    }

    override fun destroy() {
        teadsAd?.apply {
            // The ad is paused before it is cleaned.
            onPause()
            clean()
        }
    }
}
