/*
 * Shared PendingIntent flags and a display lookup for activities.
 */
package com.gardenor.util.compat

import android.app.Activity
import android.app.PendingIntent
import android.view.Display

object CompatUtil {

    /**
     * A matching PendingIntent is reused with new extras and cannot be changed by its sender.
     */
    const val PENDING_INTENT_UPDATE_CURRENT_IMMUTABLE: Int =
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDisplay(activity: Activity): Display? = activity.windowManager.defaultDisplay
}
