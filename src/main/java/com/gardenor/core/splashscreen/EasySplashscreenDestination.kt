/*
 * Sealed set of splashscreen targets: home with a Bundle of arguments, or an activity reached by
 * Intent.
 */
package com.gardenor.core.splashscreen

import android.content.Intent
import android.os.Bundle

sealed interface EasySplashscreenDestination {
    data class Home(val args: Bundle) : EasySplashscreenDestination
    data class Activity(val intent: Intent) : EasySplashscreenDestination
}
