/*
 * Inflates the activity's layout, looks up the coordinator, app bar and toolbar views, applies the
 * toolbar parameters and, only on a first creation, adds the content fragment.
 * EasyCoordinatorActivity sets mEasyToolBarActivity when it lazily creates this delegate and then
 * calls onCreate from its own onCreate, so every lateinit property is set before use; reading a
 * view property before onCreate throws.
 */
package com.gardenor.core.coordinator.delegates

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.gardenor.core.coordinator.activities.EasyCoordinatorActivity
import com.gardenor.core.coordinator.models.EasyToolbarParams
import com.gardenor.purebreak.R
import com.google.android.material.appbar.AppBarLayout

/**
 * Builds the screen of an [EasyCoordinatorActivity]: its layout, the toolbar set up from
 * [EasyCoordinatorActivity.createToolbarParams] and the content fragment.
 */
open class EasyCoordinatorActivityDelegate {

    /**
     * Set by EasyCoordinatorActivity before onCreate runs; the internal setter keeps other modules
     * from replacing it.
     */
    lateinit var mEasyToolBarActivity: EasyCoordinatorActivity
        internal set
    lateinit var mEasyCoordinatorLayout: CoordinatorLayout
        private set
    lateinit var mEasyAppBarLayout: AppBarLayout
        private set
    lateinit var mEasyToolbar: Toolbar
        private set

    /**
     * The layout must hold easy_coordinator_layout, easy_app_bar_layout, easy_toolbar and
     * easy_home_content_fragment.
     */
    open fun onCreate(savedInstanceState: Bundle?) {
        val activity = mEasyToolBarActivity
        activity.setContentView(activity.getLayoutId())
        mEasyCoordinatorLayout = ActivityCompat.requireViewById(activity, R.id.easy_coordinator_layout)
        mEasyAppBarLayout = ActivityCompat.requireViewById(activity, R.id.easy_app_bar_layout)
        mEasyToolbar = ActivityCompat.requireViewById(activity, R.id.easy_toolbar)
        // Applied only after the toolbar is found, because applyToolbarParams writes to
        // mEasyToolbar.
        applyToolbarParams(activity.createToolbarParams())
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            activity.getContentFragment()?.let { fragment ->
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.easy_home_content_fragment, fragment)
                    .commit()
            }
        }
    }

    /**
     * The as? cast leaves the scroll flags untouched when the toolbar's layout params are not
     * AppBarLayout params, so such a layout gets no scrolling behaviour rather than a crash.
     */
    private fun applyToolbarParams(params: EasyToolbarParams) {
        (mEasyToolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            if (params.isCollapsing) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            } else {
                // Zero clears any flags set in the layout XML, so the toolbar does not scroll.
                0
            }
        params.title?.let { mEasyToolbar.title = it }
        // The custom view becomes a child of the toolbar, so it must not already have a parent.
        params.toolbarCustomView?.let { mEasyToolbar.addView(it) }
    }
}
