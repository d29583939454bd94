package com.gardenor.util.compat

import android.app.Activity
import android.app.PendingIntent
import android.os.Build
import android.view.Display

object CompatUtil {

    const val PENDING_INTENT_UPDATE_CURRENT_IMMUTABLE: Int =
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    fun getDisplay(activity: Activity): Display? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay
        }
}
