/*
 * Reports how the application was opened. triggerOpening sends a local broadcast with action
 * ACTION_OPEN_APP and the open type in EXTRA_OPEN_TYPE. It reaches only receivers registered with
 * LocalBroadcastManager for that action.
 */
package com.gardenor.puresocle.helpers;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells the application how it was opened: a local broadcast that the application tags.
 */
public class OpenHelper {

    public static final String ACTION_OPEN_APP = "com.gardenor.puresocle.OPEN_APP";
    public static final String EXTRA_OPEN_TYPE = "extra_open_type";

    /**
     * Source retention: lint limits callers to these strings, and nothing about OpenType is kept
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"open_classic", "open_from_browser", "open_from_app_indexing", "open_from_widget",
            "open_from_notif", "open_from_background"})
    public @interface OpenType {
    }

    public static void triggerOpening(Activity activity, @OpenType String openType) {
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent(ACTION_OPEN_APP).putExtra(EXTRA_OPEN_TYPE, openType));
    }
}
