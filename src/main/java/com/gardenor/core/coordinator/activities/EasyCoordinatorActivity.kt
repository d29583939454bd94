package com.gardenor.core.coordinator.activities

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.gardenor.core.coordinator.delegates.EasyCoordinatorActivityDelegate
import com.gardenor.core.coordinator.models.EasyToolbarParams
import com.gardenor.core.transition.EasyTransitionActivity
import com.gardenor.purebreak.R
import com.google.android.material.appbar.AppBarLayout

/**
 * Activity made of a coordinator layout, an app bar with a toolbar, and a content fragment placed
 * in easy_home_content_fragment.
 */
abstract class EasyCoordinatorActivity : EasyTransitionActivity() {

    /**
     * Lazy, so a subclass override is called on first use rather than during construction.
     */
    private val coordinatorDelegate: EasyCoordinatorActivityDelegate by lazy {
        getEasyCoordinatorDelegate().also { it.mEasyToolBarActivity = this }
    }

    val easyToolbar: Toolbar
        get() = coordinatorDelegate.mEasyToolbar

    val easyAppBarLayout: AppBarLayout
        get() = coordinatorDelegate.mEasyAppBarLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coordinatorDelegate.onCreate(savedInstanceState)
    }

    /**
     * Override this method to build the screen with another delegate.
     */
    protected open fun getEasyCoordinatorDelegate() = EasyCoordinatorActivityDelegate()

    @LayoutRes
    open fun getLayoutId(): Int = R.layout.easy_coordinator_activity

    /**
     * Called once, while the activity is created.
     */
    open fun createToolbarParams() = EasyToolbarParams()

    /**
     * Null leaves easy_home_content_fragment empty.
     */
    abstract fun getContentFragment(): Fragment?

    open fun setToolbarTitle(title: String?) {
        easyToolbar.title = title
    }
}
