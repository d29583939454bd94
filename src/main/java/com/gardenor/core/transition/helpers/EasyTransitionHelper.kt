package com.gardenor.core.transition.helpers

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw

class EasyTransitionHelper {

    class Builder internal constructor(private val activity: Activity) {

        /**
         * Names [view] as the shared element and lets the postponed enter transition run once the
         * view is about to be drawn.
         */
        fun startTransition(view: View, transitionName: String) {
            ViewCompat.setTransitionName(view, transitionName)
            view.doOnPreDraw { activity.startPostponedEnterTransition() }
        }
    }

    companion object {

        @JvmStatic
        fun getBuilder(activity: Activity) = Builder(activity)
    }
}
