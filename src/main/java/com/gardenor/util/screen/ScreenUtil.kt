package com.gardenor.util.screen

import android.content.Context

object ScreenUtil {

    /** Width of the screen in pixels, in the current orientation. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Pixels per dp. */
    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density
}
