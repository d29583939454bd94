package com.gardenor.core.ads.google.admob.models

import com.gardenor.core.ads.interfaces.EasyNativeArgs

/**
 * AdMob native ad of one ad unit.
 */
class EasyAdMobNativeArgs(val unitId: String) : EasyNativeArgs
