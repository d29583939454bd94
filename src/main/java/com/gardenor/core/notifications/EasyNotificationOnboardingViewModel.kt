/*
 * Routes the splash screen either straight to Home or through a notification-permission onboarding
 * screen, then passes the home arguments on. computeSplashscreenDestination nests the incoming
 * args under HOME_ARGS in an Intent to the activity type A. The view model reads that Bundle back
 * through its SavedStateHandle. goToNext emits it on goToNextEvent, which
 * EasyNotificationOnboardingActivity collects to start its main-activity Intent and finish.
 */
package com.gardenor.core.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.gardenor.core.splashscreen.EasySplashscreenDestination
import com.gardenor.core.splashscreen.EasySplashscreenEndReason
import com.gardenor.util.coroutines.emit
import com.gardenor.util.lifecycle.require
import kotlinx.coroutines.flow.MutableSharedFlow

open class EasyNotificationOnboardingViewModel(
    handle: SavedStateHandle,
) : ViewModel() {
    private val homeArgs: Bundle = handle.require(HOME_ARGS)

    /**
     * A MutableSharedFlow with no replay, so an emission made while nothing collects is dropped.
     */
    internal val goToNextEvent = MutableSharedFlow<Bundle>()
    open fun goToNext() {
        goToNextEvent.emit(this, homeArgs)
    }

    open fun onStart() = Unit

    companion object {
        const val HOME_ARGS = "homeArgs"

        suspend inline fun <reified A : EasyNotificationOnboardingActivity> computeSplashscreenDestination(
            context: Context,
            permissionManager: EasyNotificationPermissionManager,
            splashEndReason: EasySplashscreenEndReason,
            args: Bundle,
            maxLaunchesBeforeAsking: Int = EasyNotificationPermissionManager.DEFAULT_LAUNCHES_TO_WAIT,
        ): EasySplashscreenDestination {
            val destination: EasySplashscreenDestination
            when (splashEndReason) {
                EasySplashscreenEndReason.AFTER_CMP -> {
                    /**
                     * When the user just leaves the CMP, do not make it more complicated. Just navigate to Home.
                     */
                    destination = EasySplashscreenDestination.Home(args)
                }
                else -> {
                    // A true result is persisted as already asked, so later launches fall through
                    // to Home.
                    if (permissionManager.check(maxLaunchesBeforeAsking)) {
                        val notificationScreenArgs = bundleOf(
                            HOME_ARGS to args
                        )
                        val intent = Intent(context, A::class.java)
                            .putExtras(notificationScreenArgs)
                            .setData(null)
                        destination = EasySplashscreenDestination.Activity(intent)
                    } else {
                        destination = EasySplashscreenDestination.Home(args)
                    }
                }
            }
            return destination
        }
    }

}
