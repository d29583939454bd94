/*
 * Extension helpers for Google ad views: a unit-id check, and a teardown that drops listeners,
 * clears content capture, detaches the view and then destroys it.
 */
@file:JvmName("GoogleUtils")

package com.gardenor.core.ads.google

import android.os.Build
import android.view.ViewGroup

import androidx.core.view.descendants

import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.admanager.AdManagerAdView

val BaseAdView.hasUnitId: Boolean
    @JvmName("hasUnitId") get() = adUnitId != null

fun BaseAdView.cleanup() {
    adListener = EmptyAdListener
    if (this is AdManagerAdView) {
        appEventListener = null
    }
    // Content capture sessions exist only from API 29.
    if (Build.VERSION.SDK_INT >= 29) {
        contentCaptureSession = null
        descendants.forEach {
            it.contentCaptureSession = null
        }
    }
    (parent as? ViewGroup)?.removeView(this)
    destroy()
}
