package com.gardenor.core.share.views

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager

/**
 * Entry for callers that hold a context: the same dialog as [EasySharerDialog.Builder], which
 * takes its context from the fragment manager's host.
 */
object EasySharerBuilder {

    @JvmStatic
    fun with(
        @Suppress("UNUSED_PARAMETER") context: Context,
        fragmentManager: FragmentManager,
        intent: Intent
    ) = EasySharerDialog.Builder.with(fragmentManager, intent)
}
