@file:JvmName("NotificationPermissionUtil")

package com.gardenor.puresocle.notification

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import com.gardenor.core.notifications.EasyNotificationPermissionManager
import com.gardenor.puresocle.R
import com.gardenor.puresocle.helpers.CmpHelper
import com.gardenor.util.activity.ActivityUtil

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

const val NOTIF_PERMISSION_DEEPLINK_HOST = "notifPermission"

/**
 * This is the lowercase form of NOTIF_PERMISSION_DEEPLINK_HOST; the two differ only in case.
 */
const val NOTIF_PERMISSION_HOST_FOR_RESOLVER = "notifpermission"

/**
 * Generates an intent to open the system settings page for managing notification permissions.
 *
 * @return An intent configured to open the system's notification settings or app details settings
 *         depending on the Android version.
 */
fun Context.getNotifPermissionIntent(): Intent {
    // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26, and it reads the target app from
    // EXTRA_APP_PACKAGE.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    } else {
        // Older versions fall back to the app details page, which needs the "package:" URI form.
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:$packageName".toUri())
    }
}

/**
 * Attempts to display the CMP (Consent Management Platform) and the onboarding for
 * notification permissions if required.
 *
 * This method first checks if the app is running on Android 13 (API level 33) or above,
 * and if the notification permission is not yet granted. If so, it sequentially manages
 * the CMP flow and the display of an onboarding screen to request notification permissions.
 *
 * If CMP consent is required, it displays the CMP and waits for consent collection to complete.
 * Once consent is satisfied or not needed, it launches the onboarding screen.
 *
 * If the notification permission is already granted or the platform does not require it,
 * only the CMP is displayed.
 */
fun AppCompatActivity.displayCmpAndNotifOnboarding() {
    // POST_NOTIFICATIONS is only a runtime permission from API 33. Below that, or when it is
    // already granted, only the CMP is shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
        val easyNotificationMgr = EasyNotificationPermissionManager.get(this)
        val didomi = Didomi.getInstance()
        lifecycleScope.launch {
            // We check if notif is already granted. If it's the case, we tell CmpHelper to display
            // the CMP (if needed) and return, else we will programmatically decide later to display the CMP
            //  or the notif onboarding
            if (!easyNotificationMgr.check(1)) {
                CmpHelper.displayCMPIfNeeded(this@displayCmpAndNotifOnboarding)
                return@launch
            }
            // If the CMP is needed, ask for it and wait until it's hidden
            if (didomi.isConsentNeeded(1_000)) {
                CmpHelper.displayCMPIfNeeded(this@displayCmpAndNotifOnboarding)
                // If the notice is never hidden, this stays suspended until lifecycleScope is
                // cancelled with the activity, and the onboarding is never started.
                didomi.waitUntilNoticeHidden()
            }
            // Start the onboarding activity to ask the user to allow notifications
            ActivityUtil.startActivity(
                this@displayCmpAndNotifOnboarding,
                ActivityUtil.intent<NotificationOnboardingActivity>(this@displayCmpAndNotifOnboarding),
                enterAppAnimation = false
            )
        }
    } else {
        CmpHelper.displayCMPIfNeeded(this)
    }
}

/**
 * Checks if Didomi consent is required for collecting user data.
 *
 * This function awaits Didomi's readiness within a specified timeout.
 * If the Didomi instance becomes ready, it checks if consent collection is needed.
 *
 * @param timeout The maximum waiting time for the Didomi instance to become ready, in milliseconds.
 * @return True if Didomi indicates that consent collection is needed within the given timeout,
 *         false otherwise.
 */
private suspend fun Didomi.isConsentNeeded(timeout: Long): Boolean = withTimeoutOrNull(timeout) {
    suspendCancellableCoroutine<Unit> { cont ->
        onReady { cont.resume(Unit) }
    }
    // A timeout makes withTimeoutOrNull return null, and "== true" turns that into false, so the
    // notice wait is skipped.
    shouldConsentBeCollected()
} == true

/**
 * Suspends the coroutine until the Didomi notice is hidden.
 *
 * This extension function listens to the `hideNotice` event on the Didomi instance
 * and resumes the coroutine when the event is triggered. The event listener is
 * removed upon cancellation of the suspending function.
 */
private suspend fun Didomi.waitUntilNoticeHidden() {
    // The cancellable variant is used so that cancelling lifecycleScope also runs
    // invokeOnCancellation and unregisters the listener.
    suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : EventListener() {
            override fun hideNotice(event: HideNoticeEvent) {
                // The listener is removed here, and a cancelled continuation must not resume
                removeEventListener(this)
                if (cont.isActive) {
                    cont.resume(Unit)
                }
            }
        }
        addEventListener(listener)
        cont.invokeOnCancellation {
            removeEventListener(listener)
        }
    }
}

/**
 * Checks if the given URI is intended for a deep link related to the notification permission.
 *
 * @param uri The URI that is being checked for notification permission deep linking.
 * @return True if the URI corresponds to a notification permission deep link, false otherwise.
 */
fun Context.isNotifPermissionDeeplink(uri: Uri): Boolean {
    // On API 33 and above this always returns false. The host is compared ignoring case, as
    // DeepLinkResolver does.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            uri.scheme == getString(R.string.deeplink_scheme) &&
            uri.host.equals(NOTIF_PERMISSION_DEEPLINK_HOST, true)
}
