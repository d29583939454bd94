/*
 * Measures how long the app takes to start, from the process start time given by StartTimeMeasurer
 * to either the first drawn frame or an explicit onStartFinished call. Both configure methods must
 * be called during application creation on a thread with a Looper. A message posted there marks
 * the end of startup: an activity created before it runs, with no saved state, counts as a cold
 * start. The shared hasLoggedStartTime flag limits reporting to once per process across both
 * modes.
 */
package com.gardenor.performance

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.gardenor.util.application.DefaultLifecycleCallbacksAdapter
import curtains.onNextDraw
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

object EasyStartTimingMeasureManager {
    /**
     * Shared by both configure modes, so at most one duration is ever reported.
     */
    private val hasLoggedStartTime = AtomicBoolean(false)
    /**
     * Set only by the custom mode, and only on a cold start. onStartFinished reports nothing while
     * this is false.
     */
    private var isColdStart = false
    private var onStartDone: ((startTime: Long) -> Unit)? = null

    /**
     * Configure easily the measure of the start time to the first frame.
     *
     * @param firstRealActivityClass the activity from which the first draw starts being tracked; any activity if null
     * @param onFirstDrawDone callback receiving the start time once the first draw is done
     */
    fun configureAutomaticStartTimeMeasure(
        application: Application,
        firstRealActivityClass: Class<out Activity>? = null,
        onFirstDrawDone: (executionTime: Long) -> Unit
    ) {
        // Called before the foreground check so that StartTimeMeasurer.getStartTime never fails
        // its check later.
        StartTimeMeasurer.onApplicationCreated()
        if (!isForegroundProcess()) {
            return
        }

        // Stays true until the looper runs the message posted below. Any activity created before
        // then was launched as part of process start.
        val firstPostEnqueued = Ref.BooleanRef().apply { element = true }
        val logFirstDraw = Ref.BooleanRef()
        val firstDraw = Ref.BooleanRef()
        val canStartTrackingFirstDraw = Ref.BooleanRef()

        // Throws if the calling thread has no Looper.
        val handler = Handler(Looper.myLooper() ?: throw IllegalArgumentException("Required value was null."))
        handler.post { firstPostEnqueued.element = false }

        application.registerActivityLifecycleCallbacks(object : DefaultLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // A non-null saved state means a recreated activity, which is not counted as a
                // cold start.
                if (firstPostEnqueued.element && savedInstanceState == null) {
                    logFirstDraw.element = true
                    if (activity is ColdStartInfoReceiver) {
                        activity.onCreatedFromColdStart()
                    }
                }

                if (firstDraw.element) {
                    return
                }

                // This flag latches. With a splash screen followed by firstRealActivityClass, the
                // splash is skipped, and once the target is seen every later activity also gets a
                // draw hook until the first draw.
                if (firstRealActivityClass == null || firstRealActivityClass.isInstance(activity)) {
                    canStartTrackingFirstDraw.element = true
                }

                if (canStartTrackingFirstDraw.element) {
                    activity.window.onNextDraw {
                        // Several activities may have draw hooks registered, so only the first
                        // draw to fire is used.
                        if (firstDraw.element) return@onNextDraw
                        firstDraw.element = true

                        // The end timestamp is taken in a message placed at the front of the
                        // looper's queue, not inside the draw listener.
                        handler.postAtFrontOfQueue {
                            val now = SystemClock.uptimeMillis()
                            // Removes this lifecycle callback so that no further activities are
                            // tracked.
                            activity.application.unregisterActivityLifecycleCallbacks(this)

                            // logFirstDraw is only true after a cold start. The compare-and-set
                            // blocks a second report if onStartFinished already reported.
                            if (logFirstDraw.element && hasLoggedStartTime.compareAndSet(false, true)) {
                                logFirstDraw.element = false
                                // For example, with a start time of 1000 and a current uptime of
                                // 1850, the callback receives 850 ms.
                                onFirstDrawDone(now - StartTimeMeasurer.getStartTime())
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Configures the measure of the start time, ended by a call to [EasyStartTimingMeasureManager.onStartFinished].
     *
     * Note that [ColdStartInfoReceiver.onCreatedFromColdStart] will still be triggered even if [onStartDone] never has been.
     */
    fun configureCustomStartTimeMeasure(application: Application, onstartDone: (startTime: Long) -> Unit) {
        StartTimeMeasurer.onApplicationCreated()
        if (!isForegroundProcess()) {
            return
        }

        val firstPostEnqueued = Ref.BooleanRef().apply { element = true }

        val handler = Handler(Looper.myLooper() ?: throw IllegalArgumentException("Required value was null."))
        handler.post { firstPostEnqueued.element = false }

        application.registerActivityLifecycleCallbacks(object : DefaultLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only the first created activity is examined, because the callback removes itself
                // straight away.
                activity.application.unregisterActivityLifecycleCallbacks(this)

                if (firstPostEnqueued.element && savedInstanceState == null) {
                    isColdStart = true
                    this@EasyStartTimingMeasureManager.onStartDone = onstartDone
                    if (activity is ColdStartInfoReceiver) {
                        activity.onCreatedFromColdStart()
                    }
                }
            }
        })
    }

    /**
     * Reports the start time, once, to the callback given to [configureCustomStartTimeMeasure]
     * when the start was a cold start.
     */
    fun onStartFinished() {
        // For example, with a start time of 2000 and a current uptime of 3200, this reports 1200
        // ms, and any later call reports nothing.
        if (isColdStart && hasLoggedStartTime.compareAndSet(false, true)) {
            val now = SystemClock.uptimeMillis()
            onStartDone?.invoke(now - StartTimeMeasurer.getStartTime())
        }
    }

    /**
     * When this returns false, both configure methods return without registering callbacks, so no
     * time is reported.
     */
    private fun isForegroundProcess(): Boolean {
        // Checks whether the process currently runs with foreground importance
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
