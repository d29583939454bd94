package com.gardenor.util.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

object ContextUtil {

    /**
     * The activity behind [context], unwrapping [ContextWrapper]s; null for an application or service context.
     */
    @JvmStatic
    fun toActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Same as [toActivity], for AppCompat activities only.
     */
    @JvmStatic
    fun scanForActivity(context: Context?): AppCompatActivity? = toActivity(context) as? AppCompatActivity
}
