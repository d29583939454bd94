/*
 * Finds the activities that accept a share intent and starts the one picked. getTargets asks the
 * package manager and sorts the results by label. share takes one of those results, aims a copy of
 * the intent at it and reports the launch to a listener.
 */
package com.gardenor.core.share.managers

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import com.gardenor.core.share.models.EasyShareEvent

object EasySharerManager {

    interface OnShareListener {
        fun onShare(event: EasyShareEvent)
    }

    /**
     * Activities that accept [intent], sorted by their label.
     */
    fun getTargets(context: Context, intent: Intent): List<ResolveInfo> {
        val packageManager = context.packageManager
        // Sorting compares label strings, so the order is case-sensitive.
        return packageManager.queryIntentActivities(intent, 0)
            .sortedBy { it.loadLabel(packageManager).toString() }
    }

    /**
     * Sends a copy of [intent] to [target], then tells [listener] which activity got it.
     */
    fun share(context: Context, intent: Intent, target: ResolveInfo, listener: OnShareListener?) {
        val component = ComponentName(target.activityInfo.packageName, target.activityInfo.name)
        // The copy leaves the caller's intent without a component, so the same intent can be
        // shared again to another target.
        val shareIntent = Intent(intent).setComponent(component)
        if (context !is Activity) {
            // Android requires this flag to start an activity from a non-Activity context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(shareIntent)
        // Reached only after startActivity returns, so a launch that throws reports nothing.
        listener?.onShare(EasyShareEvent(component, shareIntent))
    }
}
