package com.gardenor.core.ads.google

import com.google.android.gms.ads.AdListener

/**
 * Listener that ignores every event, set on a banner that is closed or destroyed.
 */
object EmptyAdListener : AdListener()
