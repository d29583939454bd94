package com.gardenor.core.ads.easy.nativead

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView

/**
 * Views a native ad is bound into; a null view is skipped.
 */
interface EasyNativeAdViewProvider {
    val view: View
    val sponsorMention: TextView?
    val title: TextView?
    val subtitle: TextView?
    val cover: ImageView?
    val media: MediaView?
    val logo: ImageView?
    val description: TextView?
    val callToAction: TextView?
}
