/*
 * Base activity that, unless enableSharedElementTransition returns false, lets a transition
 * delegate act before super.onCreate and after the instance state is saved.
 */
package com.gardenor.core.transition

import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import com.gardenor.core.transition.delegates.EasyTransitionActivityDelegate

open class EasyTransitionActivity : AppCompatActivity() {

    /**
     * Lazy, so the overridable factory runs on first use rather than during construction, and
     * never if transitions are disabled.
     */
    private val transitionDelegate: EasyTransitionActivityDelegate by lazy {
        getEasyTransitionDelegate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (enableSharedElementTransition()) {
            transitionDelegate.beforeOnCreate(activity = this)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Only forwards; the framework's version calls the single-Bundle overload, where the delegate
     * runs.
     */
    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (enableSharedElementTransition()) {
            transitionDelegate.onSaveInstanceState(activity = this)
        }
    }

    /**
     * Override this method in case you need to change
     * some params into the easy transition delegate
     */
    protected open fun getEasyTransitionDelegate() = EasyTransitionActivityDelegate()

    protected open fun enableSharedElementTransition(): Boolean = true
}
