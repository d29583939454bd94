package com.gardenor.util.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtil {

    /**
     * True while [activity] can still show UI: neither finishing nor destroyed.
     */
    @JvmStatic
    fun isExploitable(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /**
     * Starts [intent] from [activity]; without [enterAppAnimation] the new screen appears with no transition.
     */
    @JvmStatic
    @JvmOverloads
    fun startActivity(activity: Activity, intent: Intent, enterAppAnimation: Boolean = true) {
        activity.startActivity(intent)
        if (!enterAppAnimation) {
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
        }
    }

    inline fun <reified T : Activity> intent(context: Context): Intent = Intent(context, T::class.java)
}
