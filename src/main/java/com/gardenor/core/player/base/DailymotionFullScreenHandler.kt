/*
 * Fullscreen handler that follows a lifecycle once attach registers it. Resume restarts the
 * orientation listener, pause stops it, and destroy stops it and unregisters the handler.
 */
package com.gardenor.core.player.base

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class DailymotionFullScreenHandler(
    activity: Activity,
    defaultOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
) : AbstractFullscreenHandler(activity, defaultOrientation), DefaultLifecycleObserver {

    /**
     * Setting fullscreen applies or removes immersive mode at once.
     */
    fun onFullScreenChanged(fullscreenMode: Boolean) {
        fullscreen = fullscreenMode
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
        owner.lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) = onCustomResume(true)

    override fun onPause(owner: LifecycleOwner) = onPause()

    fun attach(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }
}
