/*
 * Holds an advertising ID and its limit-tracking flag; it is parcelable, so it can travel in
 * Intents and Bundles.
 */
package com.gardenor.core.ads.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdvertisingIdInfo(
    val id: String,
    val isLimitAdTrackingEnabled: Boolean
) : Parcelable
