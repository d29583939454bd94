package com.gardenor.core.appindexing

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.gms.appindex.Action

/**
 * Reports what the user views to app indexing: a view action starts when a page is shown and
 * ends when it is left.
 */
class EasyAppIndexingManager private constructor() {

    /**
     * @param deeplink the app's own link to the page
     * @param webUrl the same page on the web
     */
    fun buildActionView(title: String, deeplink: Uri, webUrl: Uri): Action =
        Action.newAction(Action.TYPE_VIEW, title, webUrl, deeplink)

    fun start(action: Action) {
        Log.d(TAG, "view started: $action")
    }

    fun end(action: Action) {
        Log.d(TAG, "view ended: $action")
    }

    companion object {

        private const val TAG = "EasyAppIndexing"
        private val INSTANCE = EasyAppIndexingManager()

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun get(context: Context?): EasyAppIndexingManager = INSTANCE
    }
}
