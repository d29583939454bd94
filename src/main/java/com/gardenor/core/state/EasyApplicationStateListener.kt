/*
 * Callbacks for app-wide foreground and background changes, including time spent in background.
 */
package com.gardenor.core.state

import android.app.Activity

interface EasyApplicationStateListener {
    fun onBecameForeground(
        toActivity: Activity,
        millisInBackground: Long
    )

    fun onBecameBackground()
}
