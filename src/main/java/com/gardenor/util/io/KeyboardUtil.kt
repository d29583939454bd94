@file:JvmName("KeyboardUtil")

package com.gardenor.util.io

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Close the soft keyboard on a view
 */
fun Context.closeKeyboard(view: View) {
    // Does nothing if InputMethodManager is unavailable.
    ContextCompat.getSystemService(this, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Always returns a view: the focused one, then the content root, then a new detached View, so
 * callers need no null check.
 */
private fun Activity.getViewForKeyboard(): View {
    // Check if no view has focus:
    return currentFocus ?:
            // If no view has focus, use the content view
            findViewById<View?>(android.R.id.content) ?:
                    // No content view, just use a new view
                    View(this)
}

/**
 * Close the soft keyboard on the current active view
 */
fun Activity.closeKeyboard() = closeKeyboard(getViewForKeyboard())

/**
 * Open the soft keyboard on a view
 */
fun Context.openKeyboard(view: View) {
    ContextCompat.getSystemService(this, InputMethodManager::class.java)
        ?.showSoftInput(view, 0)
}

/**
 * Manually close the soft keyboard on the root view of the fragment.
 */
fun Fragment.closeKeyboard() {
    // Does nothing when the fragment has no view or is not attached to a context.
    view?.let { v ->
        context?.let { context -> context.closeKeyboard(v) }
    }
}

/**
 * Manually open the soft keyboard on the root view of the activity.
 */
fun Activity.openKeyboard() = openKeyboard(getViewForKeyboard())

/**
 * Manually open the soft keyboard on the root view of the fragment.
 */
fun Fragment.openKeyboard() {
    view?.let { v ->
        context?.let { context -> context.openKeyboard(v)}
    }
}
