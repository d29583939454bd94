/*
 * Static helpers for device checks, dp conversion, process lookup and deep links. It also builds a
 * dialog that sends the user to the app's notification settings and logs the user's choice to
 * analytics.
 */
package com.gardenor.puresocle.utils

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.core.deeplink.manager.DeepLinkingManager
import com.gardenor.puresocle.R
import com.gardenor.util.primitives.ReflectionUtil

object AppUtil {

    /**
     * Check if the currently running device is a tablet.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // Read from a boolean resource, so the answer depends on the resource qualifiers of the
        // current configuration.
        return context.resources.getBoolean(R.bool.easy_is_tablet)
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()


    @JvmStatic
    fun proposeNotifActivation(context: Context, source: String): AlertDialog.Builder {
        // The builder is returned unshown, and the caller must call show() on it.
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.dialog_subscribe_to_notifs_title))
        builder.setMessage(context.getString(R.string.dialog_subscribe_to_notifs_desc))
        builder.setPositiveButton(
            context.getString(R.string.dialog_subscribe_to_notifs_yes)
        ) { dialog, _ ->
            dialog.dismiss()
            // From API 26 on, this opens the app's notification settings directly. Older versions
            // fall back to the app details screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startActivity(
                    Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                )
            } else {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }

            TagManager.ga().event(Category.CRM, "Custo_notifs_popup")
                .label("Accept")
                .tag()
        }
        builder.setNegativeButton(
            context.getString(R.string.dialog_subscribe_to_notifs_no)
        ) { dialog, _ ->
            dialog.dismiss()

            TagManager.ga().event(Category.CRM, "Custo_notifs_popup")
                .label("Refuse")
                .tag()
        }

        // The popup screen event is tagged when the builder is created, even if the dialog is
        // never shown.
        TagManager.ga().screen("Popup_Optin").tag()

        return builder
    }

    @JvmStatic
    fun convertDPToPixel(context: Context, value: Float): Float {
        // Scales by display density, so 16dp at a density of 2.0 gives 32px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
        )
    }

    @JvmStatic
    fun getProcessName(): String? = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
        ReflectionUtil.getClass("android.app.ActivityThread")?.let {
            ReflectionUtil.getMethod(it, "currentProcessName")
        }?.let {
            // The receiver is null because currentProcessName is static.
            it.invoke(null) as? String
        }
    } else {
        Application.getProcessName()
    }

    /**
     * Width in pixels of the default display, taken from its reported size.
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        return size.x
    }


    @JvmStatic
    fun openAppEventDeeplink(context: Context?, name: String?, info: String?) {
        // Does nothing if any argument is null. Only the name "deeplink" is acted on, with info
        // parsed as the URI, and any exception while opening is printed rather than thrown.
        if (context != null && name != null && info != null) {
            try {
                when (name) {
                    "deeplink" -> DeepLinkingManager.get().deepLinkingResolver.openFromUri(context, Uri.parse(info), false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
