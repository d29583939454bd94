package com.gardenor.core.ads.interfaces

import com.gardenor.core.ads.mediation.models.EasyMediationArgs

/**
 * Coordinator activity that shows a scroll-up native ad loaded with [nativeScrollUpArgs].
 */
interface IEasyCoordinatorAdActivity {
    val nativeScrollUpArgs: EasyMediationArgs?
}
