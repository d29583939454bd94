/*
 * Holds two event flows for the onboarding screen: one asks it to request notification permission,
 * the other to close, which both cancelling and permission completion trigger.
 */
package com.gardenor.puresocle.notification

import androidx.lifecycle.ViewModel

import com.gardenor.util.coroutines.call

import kotlin.Unit

import kotlinx.coroutines.flow.MutableSharedFlow

class NotificationOnboardingViewModel : ViewModel() {
    val displayPermissionEvent = MutableSharedFlow<Unit>()
    val closeEvent = MutableSharedFlow<Unit>()

    fun onDisplayPermission() = displayPermissionEvent.call(this)

    fun onCancel() = closeEvent.call(this)

    fun onPermissionsDone() = closeEvent.call(this)
}
