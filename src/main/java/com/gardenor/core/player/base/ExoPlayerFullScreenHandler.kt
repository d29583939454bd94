/*
 * Fullscreen handler whose mode is set only through onFullScreenChanged. Its lifecycle callbacks
 * keep their defaults, so callers invoke onCustomResume, onPause and onDestroy themselves.
 */
package com.gardenor.core.player.base

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.lifecycle.DefaultLifecycleObserver

class ExoPlayerFullScreenHandler(
    activity: Activity,
    defaultOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
) : AbstractFullscreenHandler(activity, defaultOrientation), DefaultLifecycleObserver {

    fun onFullScreenChanged(fullscreenMode: Boolean) {
        fullscreen = fullscreenMode
    }
}
