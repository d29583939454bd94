package com.gardenor.util.application

import android.app.Activity
import android.net.Uri
import androidx.core.app.ActivityCompat

object ReferrerUtil {

    /**
     * The app or site that started [activity] (an `android-app://` or http(s) uri), or null when unknown.
     */
    @JvmStatic
    fun getReferrer(activity: Activity): Uri? = ActivityCompat.getReferrer(activity)
}
