/*
 * Native ad helpers: one builds the sponsored label text, the other links an ad view's children to
 * the NativeAd's assets.
 */
package com.gardenor.puresocle.utils

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.gardenor.puresocle.R

internal fun NativeAd.getSponsored(context: Context): String {
    return StringBuilder(context.getString(R.string.sponso_title)).run {
        // The advertiser is appended only when it is present and not blank, giving "title -
        // advertiser"; otherwise only the title.
        advertiser?.takeIf { it.isNotBlank() }?.let {
            append(" - ")
            append(it)
        }
        toString()
    }
}

internal fun NativeAdView?.registerAd(ad: NativeAd) {
    if(this == null) return
    headlineView = findViewById(R.id.title)
    callToActionView = findViewById(R.id.button_install)
    findViewById<View>(R.id.image)?.also {
        // One image slot serves both layouts: a MediaView becomes the media view, any other view
        // the icon view.
        if (it is MediaView) mediaView = it else iconView = it
    }

    advertiserView = findViewById(R.id.date)
    bodyView = findViewById(R.id.body)
    starRatingView = findViewById(R.id.note_stars)
    // The ad is attached only after every asset view has been assigned.
    nativeAd = ad
}
