/*
 * Small view and reflection helpers: a main-thread test built on comparing loopers, a method
 * lookup that throws instead of returning null, a dialog window getter that throws when there is
 * no window, and fade transitions that change a view's visibility.
 */
package com.gardenor.puresocle.utils

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.gardenor.util.primitives.ReflectionUtil
import java.lang.reflect.Method

/**
 * A thread with no Looper gets null from myLooper(), so this returns false there.
 */
internal fun isInMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

@Suppress("NOTHING_TO_INLINE")
internal inline fun checkMainThread(
    lazyMsg: () -> Any = { "Current thread is not the main thread" }
) {
    check(isInMainThread(), lazyMsg)
}


fun Class<*>.requireMethod(methodName: String, vararg parameterTypes: Class<*>): Method {
    // A null lookup becomes an IllegalArgumentException naming the method, the class and any
    // parameter types, e.g. "Method bind with parameters of class (View) does not exist in class
    // X".
    return ReflectionUtil.getMethod(this, methodName, *parameterTypes) ?: run {
        val message = if (parameterTypes.isEmpty()) {
            "Method $methodName does not exist in class ${this.simpleName}"
        } else {
            val parameterTypeNames = parameterTypes.joinToString { it.simpleName }
            "Method $methodName with parameters of class (" +
                    parameterTypeNames +
                    ") does not exist in class ${this.simpleName}"
        }
        throw IllegalArgumentException(message)
    }
}


internal fun Dialog.requireWindow(): Window = requireNotNull(window) { "Dialog has no window" }


fun View.fadeIn(layout: ViewGroup, duration: Long = 600L) {
    val transition: Transition = Fade()
    transition.duration = duration
    transition.addTarget(this)

    try {
        // The transition must begin before visibility changes so the change is animated; if it
        // throws, the trace is printed and visibility is still set.
        TransitionManager.beginDelayedTransition(layout, transition)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    visibility = View.VISIBLE
}

fun View.fadeOut(layout: ViewGroup, duration: Long = 600L) {
    val transition: Transition = Fade()
    transition.duration = duration
    transition.addTarget(this)

    try {
        TransitionManager.beginDelayedTransition(layout, transition)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // GONE also frees the view's layout space, unlike INVISIBLE.
    visibility = View.GONE
}
