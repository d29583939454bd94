/*
 * Switches a video screen between normal and immersive fullscreen, driven either by subclasses
 * setting fullscreen or by the device orientation sensor. Every assignment to fullscreen reapplies
 * system bar visibility through the observable delegate. The sensor path also locks the activity
 * orientation. The sensor listener runs from onCustomResume until onPause, onDestroy or its own
 * one-shot disable after a matching reading.
 */
package com.gardenor.core.player.base

import android.app.Activity
import android.content.ContentResolver
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import androidx.core.os.postDelayed
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.gardenor.util.compat.CompatUtil
import kotlin.properties.Delegates

/**
 * This class handle fullscreen mode and device rotation for video player.
 */
abstract class AbstractFullscreenHandler(
    protected val activity: Activity,
    private val defaultOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
) {

    /**
     * Main-looper handler, so the delayed switch runs on the UI thread where the window and
     * requested orientation are changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * May be null, in which case doRotation does nothing: immersive mode still changes but the
     * orientation is not locked.
     */
    private val display = CompatUtil.getDisplay(activity)

    private val window = activity.window

    /**
     * Controls system bar visibility; the !! makes construction throw if the activity's content
     * view is not found.
     */
    private val windowInsetController: WindowInsetsControllerCompat =
        WindowCompat.getInsetsController(
            window,
            activity.findViewById<View>(android.R.id.content)!!
        )

    /**
     * Read on every sensor reading to check the system auto-rotate setting.
     */
    private val contentResolver: ContentResolver = activity.contentResolver

    private val orientationListener: OrientationEventListener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(orientation: Int) {
            // Only react when the user has system auto-rotation turned on
            if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if (enableOrientationListener) {
                    if (fullscreen) {
                        // While fullscreen, a reading within 4 degrees of upright portrait
                        // schedules leaving fullscreen. Readings run 0..359; ORIENTATION_UNKNOWN
                        // (-1), reported when the device lies flat, is not matched.
                        if (orientation in 0..4 || orientation in 356..364) {
                            // The switch runs 200 ms later rather than at once.
                            handler.postDelayed(POST_DELAY) {
                                // Re-checked here so that clearing enableOrientationListener
                                // during the delay cancels the pending switch.
                                if (enableOrientationListener) {
                                    fullscreen = false
                                    doRotation(fullscreen)
                                }
                            }
                            // Disabled immediately, so a run of readings inside the range posts
                            // only one switch; readings resume only when doRotationListener
                            // enables the listener again.
                            disable()
                        }
                    } else {
                        // A reading within 4 degrees of 90 or 270 schedules entering fullscreen.
                        if (orientation in 86..94 || orientation in 266..274) {
                            handler.postDelayed(POST_DELAY) {
                                if (enableOrientationListener) {
                                    fullscreen = true
                                    doRotation(fullscreen)
                                }
                            }
                            disable()
                        }
                    }
                }
            }
        }
    }

    /**
     * Checked both when a reading arrives and again when the delayed switch runs.
     */
    var enableOrientationListener = true

    /**
     * Every assignment, even of an unchanged value, calls handleImmersiveMode with the new value;
     * it does not by itself change the requested orientation.
     */
    protected var fullscreen: Boolean by Delegates.observable(
        false,
        onChange = { _, _, f -> handleImmersiveMode(f) })

    /**
     * Runs after fullscreen is initialised to false, so the window starts fitting system windows
     * with the bars shown.
     */
    init {
        handleImmersiveMode()
    }

    fun onDestroy() {
        orientationListener.disable()
    }

    /**
     * Example: display rotation ROTATION_270 gives REVERSE_LANDSCAPE, while ROTATION_90 or any
     * other value gives LANDSCAPE; false restores the constructor's defaultOrientation.
     */
    private fun doRotation(doRotation: Boolean) {
        display?.let {
            if (doRotation) {
                activity.requestedOrientation = if (it.rotation == Surface.ROTATION_270) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                activity.requestedOrientation = defaultOrientation
            }
        }
    }

    /**
     * When true, content draws behind hidden bars that a swipe reveals temporarily; when false,
     * the window fits the bars and they are shown.
     */
    private fun handleImmersiveMode(change: Boolean = fullscreen) {
        WindowCompat.setDecorFitsSystemWindows(window, !change)
        windowInsetController.apply {
            systemBarsBehavior = if (change) {
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
            }
            if (change) hide(SYSTEM_BARS_TYPE)
            else show(SYSTEM_BARS_TYPE)
        }
    }

    protected open fun doRotationListener() {
        // Without an orientation sensor the listener is never enabled and automatic switching
        // stays off.
        if (orientationListener.canDetectOrientation()) orientationListener.enable()
    }

    /**
     * Restores immersive mode when in fullscreen and, if [useSensor] is set,
     * starts listening to device orientation again.
     */
    @JvmOverloads
    open fun onCustomResume(useSensor: Boolean = true) {
        // Hides the bars again on resume only when fullscreen; otherwise the window is left as it
        // is.
        if (fullscreen) {
            handleImmersiveMode(true)
        }
        if (useSensor) doRotationListener()
    }

    open fun onPause() {
        orientationListener.disable()
    }

    private companion object {
        private const val POST_DELAY = 200L
        val SYSTEM_BARS_TYPE = WindowInsetsCompat.Type.systemBars()
    }

}
