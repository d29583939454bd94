/*
 * Base for loading and showing a single interstitial, with a mutex serializing each operation.
 * load() runs doLoad only when the ad is not loaded yet, the loader is enabled and not destroyed,
 * args is present, and the capping interval since the manager's last interstitial has passed.
 * show() calls doShow under its own mutex, marks the ad as shown, shares the returned event flow
 * in the activity's scope and forwards those events to the listener. adShown is reset by a Closed
 * event or by the activity's destruction, and canShow recomputes from it and adLoaded. destroy()
 * clears the listener and blocks all later loads and shows.
 */
package com.gardenor.core.ads.interstitial.loaders

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.gardenor.core.ads.interfaces.EasyInterstitialArgs
import com.gardenor.core.ads.interstitial.managers.EasyInterstitialManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class EasyInterstitialLoader<A : EasyInterstitialArgs>(context: Context) {

    protected abstract val args: A?

    open var enabled = true
    /**
     * Minimum milliseconds since the manager's last interstitial, compared strictly. For example,
     * with capping 30000 and the last one 20000 ms ago, load() does nothing.
     */
    open var capping = 0L
    var listener: Listener? = null

    private var loadStart = 0L

    private var isDestroyed = false

    private val interstitialManager = EasyInterstitialManager.getInstance(context)

    abstract val adLoaded: Flow<Boolean>
    /**
     * Set to true when doShow returns a flow, and false again on Closed or when the activity is
     * destroyed.
     */
    protected val adShown = MutableStateFlow(false)

    // An ad can be shown once it is loaded and not already on screen
    val canShow: Flow<Boolean> by lazy {
        combine(adLoaded, adShown) { loaded, shown -> loaded && !shown }
    }

    /**
     * Two separate locks let a load and a show overlap, but not two loads or two shows.
     */
    private val loadMutex = Mutex()
    private val showMutex = Mutex()

    suspend fun load() {
        loadMutex.withLock {
            val since = System.currentTimeMillis() - interstitialManager.lastInterTimestamp
            val loaded = adLoaded.first()
            if (!loaded && enabled && !isDestroyed && since > capping && args != null) {
                // Once started, doLoad finishes even if the caller's coroutine is cancelled.
                withContext(NonCancellable) {
                    loadStart = System.currentTimeMillis()
                    doLoad()
                }
            }
        }
    }

    protected abstract suspend fun doLoad()

    open suspend fun show(activity: ComponentActivity): Flow<Event>? {
        // Added on every call, even one that returns null. It keeps a show interrupted by activity
        // destruction from blocking future shows.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                adShown.value = false
            }
        })
        showMutex.withLock {
            if (adShown.value) {
                return null
            }
            if (adLoaded.first() && !isDestroyed) {
                return doShow(activity)?.also { flow ->
                    adShown.value = true
                    // With Eagerly and unbounded replay, collection starts at once. A caller
                    // collecting the returned flow later still receives every event until the
                    // activity scope ends.
                    val sharedFlow = flow.shareIn(
                        activity.lifecycleScope,
                        SharingStarted.Eagerly,
                        Int.MAX_VALUE
                    )
                    // Stops forwarding events from the previous show.
                    showEventsJob?.cancel()
                    showEventsJob = activity.lifecycleScope.launch {
                        sharedFlow.collect { event ->
                            when (event) {
                                // Time from load start to display. For example, a load starting at
                                // 1000 and shown at 6000 reports 5000.
                                Event.Shown -> listener?.onInterstitialShown(System.currentTimeMillis() - loadStart)
                                Event.Clicked -> listener?.onInterstitialClicked()
                                is Event.AppEvent -> listener?.onInterstitialEvent(event.name, event.info)
                                is Event.Closed -> {
                                    adShown.value = false
                                    listener?.onInterstitialClosed(event.error)
                                }
                            }
                        }
                    }
                    return sharedFlow
                }
            }
            return null
        }
    }

    protected abstract fun doShow(activity: ComponentActivity): Flow<Event>?

    protected open fun onDestroy() {
        isDestroyed = true
        listener = null
    }

    fun destroy() {
        onDestroy()
    }

    private var showEventsJob: Job? = null

    /**
     * Every callback has a no-op default. This class only calls clicked, shown, closed and event.
     */
    interface Listener {
        fun onInterstitialLoaded(timeSinceLoadStart: Long) = Unit
        fun onNoInterstitialToLoad() = Unit
        fun onInterstitialFailedToLoad(error: Throwable) = Unit
        fun onInterstitialClicked() = Unit
        fun onInterstitialShown(timeSinceLoadStart: Long) = Unit
        fun onInterstitialClosed(error: Throwable?) = Unit
        fun onInterstitialEvent(name: String, info: String) = Unit
    }

    sealed interface Event {
        object Shown : Event
        object Clicked : Event
        /**
         * error is null unless the show ended with a failure.
         */
        data class Closed(val error: Throwable? = null) : Event
        data class AppEvent(val name: String, val info: String) : Event
    }
}
