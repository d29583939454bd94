/*
 * A LinearLayout that is itself the ad view; it creates every slot view in code and stacks them
 * from top to bottom.
 */
package com.gardenor.core.ads.easy.nativead

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardenor.core.ads.easy.nativead.interarticle.EasyInterArticleNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.rectangle.EasyRectangleNativeAdViewProvider
import com.google.android.gms.ads.nativead.MediaView

/**
 * Default rectangle and inter-article view: the texts, logo and media stacked vertically.
 */
class EasyNativeAdViewProviderImpl(context: Context) : LinearLayout(context),
    EasyRectangleNativeAdViewProvider, EasyInterArticleNativeAdViewProvider {

    override val sponsorMention = TextView(context)
    override val logo = ImageView(context)
    override val title = TextView(context)
    override val subtitle = TextView(context)
    override val media = MediaView(context)
    /**
     * There is no cover view, so the ad's main image can only appear through media.
     */
    override val cover: ImageView? = null
    override val description = TextView(context)
    override val callToAction = TextView(context)

    /**
     * view returns this layout, so the provider and the view put into the container are the same
     * object.
     */
    override val view get() = this

    init {
        orientation = VERTICAL
        // Children are added in this list's order, which is their order on screen from top to
        // bottom; cover is left out because it is null.
        listOf(sponsorMention, logo, title, subtitle, media, description, callToAction).forEach(::addView)
    }
}
