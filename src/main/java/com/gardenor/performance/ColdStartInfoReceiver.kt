package com.gardenor.performance

/**
 * Implemented by an activity that wants to know it was created by a cold start of the app, see
 * [EasyStartTimingMeasureManager].
 */
interface ColdStartInfoReceiver {
    fun onCreatedFromColdStart()
}
