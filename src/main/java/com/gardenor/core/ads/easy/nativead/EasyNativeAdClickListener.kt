package com.gardenor.core.ads.easy.nativead

/**
 * Clicks on a loaded native ad, and the closing of what the click opened.
 */
interface EasyNativeAdClickListener {
    fun onClicked()

    fun onClosed()
}
