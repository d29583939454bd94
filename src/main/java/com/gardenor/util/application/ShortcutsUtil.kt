/*
 * Wraps the launcher's shortcut and widget-pinning services, gating each call on the API level it
 * needs and doing nothing, or returning false, when that level or the service is missing. Dynamic
 * shortcuts get numeric string ids from a process-wide counter seeded lazily from the highest
 * numeric id already registered. Each one opens a VIEW intent for a URI tagged with an extra that
 * isAppOpenedByShortcut reads back. JvmName exposes these top-level members to Java as statics of
 * ShortcutsUtil.
 */
@file:JvmName("ShortcutsUtil")

package com.gardenor.util.application

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.core.content.getSystemService
import com.gardenor.util.R
import com.gardenor.util.compat.CompatUtil

/**
 * isAppOpenedByShortcut reads the extra that getDynamicShortcutIntent sets, so both rely on this
 * one key.
 */
private const val EXTRA_FROM_APP_SHORTCUT = "android_app_shortcut"
private const val MAX_DISPLAYED_SHORTCUTS = 4
/**
 * Shared by every Context in the process; -1 means not yet seeded from the registered shortcuts.
 */
private var id = -1

/**
 * Adds a dynamic shortcut opening [uri] if none exists yet, trimming the existing
 * dynamic shortcuts once [MAX_DISPLAYED_SHORTCUTS] is reached.
 * An empty or missing [label] is replaced by the "no title" string.
 */
fun Context.addDynamicShortcuts(
    uri: Uri,
    icon: Icon,
    label: String?,
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val shortcutManager = getSystemService<ShortcutManager>() ?: return
        val manifestShortcutsCount = shortcutManager.manifestShortcuts.size
        // If the manifest shortcuts alone fill the cap, nothing is added.
        if (manifestShortcutsCount < MAX_DISPLAYED_SHORTCUTS) {
            val dynamicShortcuts = shortcutManager.dynamicShortcuts
            // A URI that is already present leaves everything unchanged, label and icon included.
            if (dynamicShortcuts.none { it.intent?.data == uri }) {
                // Taken before the trim, so a first call seeds the counter from the shortcuts as
                // they stand before any removal.
                val id = getNextShortcutId()
                // Keeps the lowest-ranked dynamic shortcuts that fit beside the manifest ones and
                // the new one, and removes the rest, e.g. 1 manifest and 3 dynamic: 2 are kept and
                // 1 is removed.
                if (dynamicShortcuts.count() + manifestShortcutsCount >= MAX_DISPLAYED_SHORTCUTS) {
                    shortcutManager.removeDynamicShortcuts(
                        dynamicShortcuts
                            .sortedBy { it.rank }
                            .asSequence()
                            .drop(MAX_DISPLAYED_SHORTCUTS - manifestShortcutsCount - 1)
                            .map { it.id }
                            .toList(),
                    )
                }
                val nonEmptyLabel = if (label.isNullOrEmpty()) getString(R.string.no_title) else label
                // The rank is the count of non-numeric dynamic ids left after the trim, e.g.
                // remaining ids "0", "5" and "fav" give rank 1.
                shortcutManager.addDynamicShortcuts(
                    listOf(
                        ShortcutInfo.Builder(this, id.toString())
                            .setShortLabel(nonEmptyLabel)
                            .setLongLabel(nonEmptyLabel)
                            .setRank(shortcutManager.historicAppShortcutRank)
                            .setIcon(icon)
                            .setIntent(getDynamicShortcutIntent(uri))
                            .build(),
                    ),
                )
            }
        }
    }
}

/**
 * Below API 23 this adds nothing and reports nothing.
 */
fun Context.addDynamicShortcuts(
    uri: Uri,
    @DrawableRes icon: Int,
    label: String,
) {
    // Icon is only available from API 23
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        addDynamicShortcuts(uri, Icon.createWithResource(this, icon), label)
    }
}

fun Context.enableShortcut(shortcutId: String) {
    enableShortcuts(listOf(shortcutId))
}

fun Context.disableShortcut(shortcutId: String) {
    disableShortcuts(listOf(shortcutId))
}

/**
 * Below API 25 or without a ShortcutManager, this and enableShortcuts do nothing and report
 * nothing.
 */
fun Context.disableShortcuts(shortcutIds: List<String>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        getSystemService<ShortcutManager>()?.disableShortcuts(shortcutIds)
    }
}

fun Context.enableShortcuts(shortcutIds: List<String>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        getSystemService<ShortcutManager>()?.enableShortcuts(shortcutIds)
    }
}

/**
 * Returns -1 below API 25. Seeding maps non-numeric ids to -1 and takes the maximum, so ids "3",
 * "7" and "fav" give a first result of 8, and no shortcuts give 0. At Int.MAX_VALUE it returns 0
 * and leaves the counter as is.
 */
private fun Context.getNextShortcutId(): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
        return -1
    }
    if (id == -1) {
        // Resume from the highest numeric id among the existing dynamic shortcuts
        id = getSystemService<ShortcutManager>()?.dynamicShortcuts
            ?.asSequence()
            ?.map { it.id.toIntOrNull() ?: -1 }
            ?.maxOrNull() ?: -1
    }
    return if (id == Int.MAX_VALUE) {
        0
    } else {
        ++id
    }
}

fun Context.requestPinShortcut(shortcutId: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val shortcutManager = getSystemService<ShortcutManager>() ?: return
        if (!shortcutManager.isRequestPinShortcutSupported) return
        // Carries only the id, so the request names the shortcut rather than supplying labels or
        // an intent.
        val pinShortcutInfo = ShortcutInfo.Builder(this, shortcutId).build()
        val pinnedShortcutCallbackIntent =
            shortcutManager.createShortcutResultIntent(pinShortcutInfo)
        // The system sends this broadcast, which wraps the intent from createShortcutResultIntent,
        // once the pin succeeds; request code 0 is used on every call.
        val successCallback = PendingIntent.getBroadcast(
            this,
            0,
            pinnedShortcutCallbackIntent,
            CompatUtil.PENDING_INTENT_UPDATE_CURRENT_IMMUTABLE,
        )
        shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.intentSender)
    }
}

inline fun <reified T> Context.reifiedRequestPinAddWidget(): Boolean {
    return requestPinAddWidget(T::class.java)
}

/**
 * Returns true only when API 26+, pinning support and requestPinAppWidget all agree; true means
 * the request reached the launcher, not that the user placed the widget.
 */
fun <T> Context.requestPinAddWidget(widgetClass: Class<T>): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val widgetManager = getSystemService<AppWidgetManager>()
        if (widgetManager != null) {
            if (widgetManager.isRequestPinAppWidgetSupported &&
                widgetManager.requestPinAppWidget(ComponentName(this, widgetClass), null, null)
            ) {
                return true
            }
        }
    }
    return false
}

/**
 * False for any intent without the extra.
 */
val Intent.isAppOpenedByShortcut: Boolean
    get() = getBooleanExtra(EXTRA_FROM_APP_SHORTCUT, false)

fun getDynamicShortcutIntent(uri: Uri): Intent {
    return Intent(Intent.ACTION_VIEW, uri).putExtra(EXTRA_FROM_APP_SHORTCUT, true)
}

/** Number of dynamic shortcuts whose id is not numeric. */
val ShortcutManager.historicAppShortcutRank: Int
    get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
        -1
    } else {
        dynamicShortcuts.count { !TextUtils.isDigitsOnly(it.id) }
    }
