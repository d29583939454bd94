/*
 * Reads a native ad's fields once, at construction, into plain values for an ad item layout.
 */
package com.gardenor.puresocle.ui.viewmodel.ads.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.puresocle.R
import com.gardenor.puresocle.mvvm.BaseViewModel
import com.gardenor.puresocle.utils.getSponsored
import kotlin.math.ceil

class MediationAdItemVM(
    context: Context,
    ad: NativeAd,
) : BaseViewModel(context) {

    val headline = ad.headline
    val callToAction = ad.callToAction
    val sponso = ad.getSponsored(context)
    val showNotes = (ad.starRating ?: 0.0) > 0.0
    val rating = ad.starRating ?: 0.0
    /**
     * The rating is rounded up to the nearest half, so 3.2 gives ceil(6.4) / 2 = 3.5.
     */
    val textNote = context.getString(R.string.article_ads_notes, ceil(rating * 2) / 2)
    val body = ad.body
    /**
     * Falls back to the first image when the ad has no icon, and is null if it has neither.
     */
    val icon: Drawable? = ad.icon?.drawable ?: ad.images?.firstOrNull()?.drawable

}
