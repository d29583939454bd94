/*
 * Works out whether the whole app is in the foreground by counting started and resumed activities,
 * and notifies registered listeners when that changes. The first start after a stop reports
 * foreground along with the elapsed background time. Background is reported only once every
 * activity has stopped and a pause is confirmed. Pause confirmation is posted 700 ms later and
 * cancelled if any activity resumes first, so moving between activities is not seen as leaving the
 * app.
 */
package com.gardenor.core.state

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.collection.ArraySet
import com.gardenor.util.application.DefaultLifecycleCallbacksAdapter
import com.gardenor.util.application.longPref
import com.gardenor.util.memory.weakRef

/**
 * Utility class to provide methods to inquire about the application state.
 *
 * Provides the foreground/background callbacks and some other app state
 * like [hasActiveActivity] and [isAppInBackground]
 *
 */
class EasyApplicationStateManager private constructor(
    context: Context
) {

    /**
     * Starts false, so launching the first activity notifies no listener; only a return from
     * background does.
     */
    var isAppInBackground = false
    private set
    /**
     * elapsedRealtime at the moment of going to background, subtracted in onForeground to get
     * millisInBackground.
     */
    private var backgroundTimestamp: Long = 0

    /**
     * Wall-clock millis stored through longPref under STATE_PREFS, separate from the elapsed-time
     * value used for durations.
     */
    var lastBackgroundTimestamp by context.longPref(STATE_PREFS, LAST_BACKGROUND_TIMESTAMP)
        private set

    private val listeners = ArraySet<EasyApplicationStateListener>()

    fun addStateListener(listener: EasyApplicationStateListener) {
        listeners.add(listener)
    }

    fun removeStateListener(listener: EasyApplicationStateListener) {
        listeners.remove(listener)
    }

    private fun onForeground(activity: Activity) {
        if (isAppInBackground) {
            isAppInBackground = false
            listeners.forEach { listener ->
                listener.onBecameForeground(
                    toActivity = activity,
                    millisInBackground = SystemClock.elapsedRealtime() - backgroundTimestamp
                )
            }
        }
    }

    private fun onBackground() {
        if (!isAppInBackground) {
            isAppInBackground = true
            backgroundTimestamp = SystemClock.elapsedRealtime()
            lastBackgroundTimestamp = System.currentTimeMillis()
            listeners.forEach { listener ->
                listener.onBecameBackground()
            }
        }
    }

    /**
     * @return the last activity that calls onStart or onResume
     */
    var lastActivity: Activity? by weakRef()
    private set

    /**
     * @return true if has an active activity, else false
     */
    fun hasActiveActivity(): Boolean = lastActivity?.takeIf { !it.isFinishing } != null

    /**
     * Both start true as if the app were already stopped, so the first start reports foreground
     * and clears stopSent, and the first resume just clears pauseSent.
     */
    private var pauseSent = true
    private var stopSent = true

    /**
     * Bound to the looper of the thread that first calls get; requireNotNull throws if that thread
     * has none.
     */
    private val handler = Handler(requireNotNull(Looper.myLooper()))

    private var startedCounter = 0
    private var resumedCounter = 0

    private val delayedPauseRunnable = Runnable {
        dispatchPauseIfNeeded()
        dispatchStopIfNeeded()
    }

    init {
        attach(context)
    }

    private fun attach(context: Context) {
        val app: Application = context.applicationContext as Application
        app.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    private inner class LifecycleCallbacks: DefaultLifecycleCallbacksAdapter() {
        /**
         * On API 29+ each new activity gets its own callbacks, so the counters update after that
         * activity's onStart and onResume have run.
         */
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            activity.registerActivityLifecycleCallbacks(object : DefaultLifecycleCallbacksAdapter() {
                override fun onActivityPostStarted(activity: Activity) {
                    activityStarted(activity)
                }

                override fun onActivityPostResumed(activity: Activity) {
                    activityResumed(activity)
                }
            })
        }

        override fun onActivityStarted(activity: Activity) {
            if (Build.VERSION.SDK_INT < 29) { // API 29+ is handled by the callbacks registered in onActivityPreCreated
                activityStarted(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (Build.VERSION.SDK_INT < 29) { // API 29+ is handled by the callbacks registered in onActivityPreCreated
                activityResumed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            activityPaused(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            activityStopped(activity)
        }
    }

    internal fun activityStarted(activity: Activity) {
        if (lastActivity != activity) {
            lastActivity = activity
        }
        // Only the 0 to 1 transition while stopSent is true reports foreground, so starting a
        // second activity does nothing.
        startedCounter++
        if (startedCounter == 1 && stopSent) {
            onForeground(activity)
            stopSent = false
        }
    }

    internal fun activityResumed(activity: Activity) {
        if (lastActivity != activity) {
            lastActivity = activity
        }
        resumedCounter++
        if (resumedCounter == 1) {
            // pauseSent false means a delayed pause is still pending, so it is cancelled: A pauses
            // (count 0, runnable posted), B resumes (count 1) within 700 ms, app stays foreground.
            if (pauseSent) {
                pauseSent = false
            } else {
                handler.removeCallbacks(delayedPauseRunnable)
            }
        }
    }

    private fun activityPaused(activity: Activity) {
        if (lastActivity == activity) {
            lastActivity = null
        }
        resumedCounter--
        if (resumedCounter == 0) {
            handler.postDelayed(delayedPauseRunnable, TIMEOUT_MS)
        }
    }

    private fun activityStopped(activity: Activity) {
        if (lastActivity == activity) {
            lastActivity = null
        }
        // If the last activity stops before the delayed pause runs, pauseSent is still false and
        // nothing is sent here; the runnable sends background 700 ms later.
        startedCounter--
        dispatchStopIfNeeded()
    }

    private fun dispatchPauseIfNeeded() {
        if (resumedCounter == 0) {
            pauseSent = true
        }
    }

    private fun dispatchStopIfNeeded() {
        // Background needs both conditions, and stopSent marks it as sent so the next first start
        // reports foreground.
        if (startedCounter == 0 && pauseSent) {
            onBackground()
            stopSent = true
        }
    }

    companion object {
        private const val LAST_BACKGROUND_TIMESTAMP = "lastBackgroundTimestamp"
        private const val TIMEOUT_MS = 700L
        private const val STATE_PREFS = "easy_state_prefs"

        @Volatile
        private var instance: EasyApplicationStateManager? = null

        /**
         * @return the shared instance, created with the given [context] on first call
         */
        @JvmStatic
        fun get(context: Context): EasyApplicationStateManager {
            // Double-checked locking on the volatile field; the first caller's context creates the
            // instance and later contexts are ignored.
            if (instance == null) {
                synchronized(EasyApplicationStateManager::class.java) {
                    if (instance == null) {
                        instance = EasyApplicationStateManager(context)
                    }
                }
            }
            return instance!!
        }
    }
}
