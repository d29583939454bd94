package com.gardenor.util.thread

import android.os.Handler
import android.os.Looper

fun isInMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

object ThreadUtil {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler

    /** Runs [runnable] on the main thread, later, even when called from it. */
    @JvmStatic
    fun postInMainThread(runnable: Runnable) {
        handler.post(runnable)
    }

    @JvmStatic
    fun postInMainThread(action: () -> Unit) = postInMainThread(Runnable { action() })
}
