/*
 * Initialises the Criteo SDK with the publisher id and ad units, and reports through bidWith
 * whether init finished without a CriteoInitException.
 */
package com.gardenor.core.ads.criteo.adapters

import android.app.Application
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import com.criteo.publisher.model.AdUnit

object EasyCriteoAdapter {

    private const val TAG = "EasyCriteoAdapter"

    /**
     * Stays false when init throws, so bidWith then returns false.
     */
    private var isInitiated = false

    @JvmStatic
    fun init(application: Application, criteoPublisherId: String, adUnits: List<AdUnit>, debug: Boolean = false) {
        try {
            Criteo.Builder(application, criteoPublisherId)
                .adUnits(adUnits)
                .debugLogsEnabled(debug)
                .init()
            isInitiated = true
        } catch (e: CriteoInitException) {
        }
    }

    @JvmStatic
    fun bidWith() = isInitiated
}
