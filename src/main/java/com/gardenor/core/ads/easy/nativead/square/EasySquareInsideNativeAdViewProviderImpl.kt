/*
 * Inflates the square-inside layout into this FrameLayout and hands its views to the ad wrapper;
 * each view getter looks up its child by id on every access, while the title-and-description
 * container is looked up once.
 */
package com.gardenor.core.ads.easy.nativead.square

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gardenor.core.ads.easy.R

class EasySquareInsideNativeAdViewProviderImpl : FrameLayout, EasySquareInsideNativeAdViewProvider {

    /**
     * Looked up on the first centerTitle call and then cached; the !! throws if the inflated
     * layout lacks this id.
     */
    private val titleAndDescContainer by lazy { findViewById<LinearLayout>(R.id.easy_title_and_desc_container)!! }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.easy_square_inside_native_ad_view, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.easy_square_inside_native_ad_view, this, true)
    }

    /**
     * These getters throw a NullPointerException when the id is missing from the layout; cover is
     * taken from the view with id easy_logo.
     */
    override val sponsorMention: TextView get() = findViewById(R.id.easy_text_sponsor_mention)!!
    override val title: TextView get() = findViewById(R.id.easy_text_title)!!
    override val cover: ImageView get() = findViewById(R.id.easy_logo)!!
    override val description: TextView get() = findViewById(R.id.easy_text_description)!!
    override val callToAction: TextView get() = findViewById(R.id.easy_text_call_to_action)!!

    override val view: View
        get() = this

    override fun centerTitle(center: Boolean) {
        titleAndDescContainer.gravity = if (center) Gravity.CENTER_VERTICAL else Gravity.TOP
    }
}
