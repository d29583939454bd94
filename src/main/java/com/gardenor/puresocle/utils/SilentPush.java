/*
 * Handles silent push actions. The one recognised action asks the launcher to pin the news widget,
 * and only while the app is in the foreground. silentPushAction catches any Exception from that
 * work, prints its stack trace and records it with Crashlytics, so callers never receive it.
 */
package com.gardenor.puresocle.utils;

import android.appwidget.AppWidgetProvider;
import android.content.Context;

import androidx.annotation.StringDef;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.core.state.EasyApplicationStateManager;
import com.gardenor.puresocle.widget.WidgetProvider;
import com.gardenor.util.application.ShortcutsUtil;

import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.LOCAL_VARIABLE;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;

public class SilentPush {

    @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE})
    @StringDef({Action.POPUP_WIDGET_NEWS})
    public @interface Action {
        String POPUP_WIDGET_NEWS = "popup_widget_news";
    }

    public static void silentPushAction(Context context, String action) {
        try {
            implSilentPushAction(context, action);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private static void implSilentPushAction(Context context, String action) {
        final boolean inBackground = EasyApplicationStateManager.get(context).isAppInBackground();
        // When the app is in the background, the action is dropped rather than deferred.
        if (!inBackground) {
            final Class<? extends AppWidgetProvider> clazz;
            // Matching uses endsWith, so any action string ending in popup_widget_news selects the
            // widget. A null action throws NullPointerException, which silentPushAction catches.
            if (action.endsWith(Action.POPUP_WIDGET_NEWS)) {
                clazz = WidgetProvider.class;
            } else {
                clazz = null;
            }
            if (clazz != null) {
                ShortcutsUtil.requestPinAddWidget(context, clazz);
            }
        }
    }
}
