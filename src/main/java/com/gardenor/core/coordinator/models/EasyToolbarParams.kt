package com.gardenor.core.coordinator.models

import android.view.View

/**
 * How [com.gardenor.core.coordinator.activities.EasyCoordinatorActivity] sets up its toolbar.
 */
class EasyToolbarParams {

    /**
     * The toolbar scrolls away with the content and comes back as soon as the content scrolls up.
     */
    @JvmField
    var isCollapsing = false

    /**
     * Null keeps the activity's own title.
     */
    @JvmField
    var title: String? = null

    /**
     * Added inside the toolbar, e.g. a title drawn as a logo.
     */
    @JvmField
    var toolbarCustomView: View? = null
}
