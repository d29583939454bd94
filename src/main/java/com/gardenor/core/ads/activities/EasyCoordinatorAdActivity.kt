package com.gardenor.core.ads.activities

import com.gardenor.core.ads.delegates.EasyCoordinatorAdActivityDelegate
import com.gardenor.core.ads.scrollup.EasyNativeScrollUpAd
import com.gardenor.core.coordinator.activities.EasyCoordinatorActivity

/**
 * Coordinator activity that also shows the scroll-up native ad of
 * [com.gardenor.core.ads.interfaces.IEasyCoordinatorAdActivity], when it implements it.
 */
abstract class EasyCoordinatorAdActivity : EasyCoordinatorActivity() {

    private val adDelegate = EasyCoordinatorAdActivityDelegate()

    /**
     * Null until the activity is created, and for activities with no scroll-up args.
     */
    val nativeScrollUpAd: EasyNativeScrollUpAd?
        get() = adDelegate.nativeScrollUpAd

    override fun getEasyCoordinatorDelegate() = adDelegate
}
