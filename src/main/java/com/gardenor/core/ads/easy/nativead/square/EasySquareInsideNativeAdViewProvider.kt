/*
 * Describes the views of a square-inside native ad: cover, logo, media and subtitle default to
 * null, and centerTitle lets its wrapper center the title when the description is empty.
 */
package com.gardenor.core.ads.easy.nativead.square

import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProvider

interface EasySquareInsideNativeAdViewProvider : EasyNativeAdViewProvider {
    fun centerTitle(center: Boolean)

    override val cover: ImageView? get() = null
    override val logo: ImageView? get() = null
    override val media: MediaView? get() = null
    override val subtitle: TextView? get() = null
}
