/*
 * Gives a fragment its host activity's native scroll-up ad, or null when the fragment is detached
 * or hosted by any other activity type.
 */
@file:JvmName("ScrollUpUtils")

package com.gardenor.core.ads.scrollup

import androidx.fragment.app.Fragment

import com.gardenor.core.ads.activities.EasyCoordinatorAdActivity

val Fragment.nativeScrollUpAd: EasyNativeScrollUpAd?
    get() {
        return (activity as? EasyCoordinatorAdActivity)?.nativeScrollUpAd
    }
