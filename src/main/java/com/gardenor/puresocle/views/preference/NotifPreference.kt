/*
 * A switch preference shown as on only when the system allows this app's notifications and the
 * stored notification flag is also set.
 */
package com.gardenor.puresocle.views.preference

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet

import androidx.core.app.NotificationManagerCompat

import com.gardenor.puresoclesdk.data.preferences.UserPreferences

class NotifPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : SwitchPreference(context, attrs, defStyleAttr, defStyleRes) {

    override val isSwitchChecked: Boolean
        get() = areSystemNotificationsEnabled && UserPreferences.getNotifActivated(context)

    private val areSystemNotificationsEnabled: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.checkCallingOrSelfPermission(
            "android.permission.POST_NOTIFICATIONS"
        ) == PackageManager.PERMISSION_GRANTED else NotificationManagerCompat.from(context)
            .areNotificationsEnabled()

    /**
     * Made public so other code can force a rebind that reads isSwitchChecked again.
     */
    public override fun notifyChanged() {
        super.notifyChanged()
    }
}
