package com.gardenor.core.deeplink.interfaces

import android.content.Context
import android.net.Uri

/**
 * Opens the screen a link points to. The app registers its implementation in [com.gardenor.core.deeplink.manager.DeepLinkingManager].
 */
interface IDeepLinkingResolver {

    /**
     * @param useWebView true to show a web link inside the app rather than in a browser
     */
    fun openFromUri(context: Context, uri: Uri, useWebView: Boolean)
}
