package com.gardenor.core.transition.delegates

import android.app.Activity
import android.view.Window

/**
 * Shared element transitions of an activity: the enter transition waits until the shared view is
 * ready, see [com.gardenor.core.transition.helpers.EasyTransitionHelper]. An activity started
 * without a shared element is not held back.
 */
open class EasyTransitionActivityDelegate {

    /**
     * Must run before the content view is set.
     */
    open fun beforeOnCreate(activity: Activity) {
        activity.window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        activity.postponeEnterTransition()
    }

    /**
     * An activity whose state is saved no longer waits for its shared view.
     */
    open fun onSaveInstanceState(activity: Activity) {
        activity.startPostponedEnterTransition()
    }
}
