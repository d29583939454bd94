// Stand-in for the Batch push SDK (not served by any registry here): keeps the opt-in state and settings; opens a push's deep link through the app's interceptor.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.annotation.Nullable;
import java.util.EnumSet;
import java.util.UUID;

public final class Batch {
    @Nullable private static Config config;
    @Nullable private static Context appContext;

    private Batch() {}

    public static void setConfig(Config value) {
        config = value;
    }

    public static void optIn(Context context) {
        prefs(context).edit().putBoolean("opted_out", false).apply();
    }

    /** Opting out also forgets the installation id. */
    public static void optOut(Context context) {
        prefs(context).edit().putBoolean("opted_out", true).remove("installation_id").apply();
    }

    public static void onStart(@Nullable Activity activity) {
        if (activity != null) onNewIntent(activity, activity.getIntent());
    }

    /** An intent from an opened push starts what the interceptor makes of its deep link, once. */
    public static void onNewIntent(Activity activity, @Nullable Intent intent) {
        if (intent == null || config == null || prefs(activity).getBoolean("opted_out", false)
                || intent.getBooleanExtra("batchDeeplinkOpened", false)) return;
        String deeplink;
        try {
            deeplink = BatchPushPayload.payloadFromBundle(intent.getExtras()).getDeeplink();
        } catch (BatchPushPayload.ParsingException e) {
            return;
        }
        if (deeplink == null) return;
        intent.putExtra("batchDeeplinkOpened", true);
        Intent target = Actions.interceptor != null ? Actions.interceptor.getIntent(activity, deeplink)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (target != null) activity.startActivity(target);
    }

    /** The app context of the latest call is kept for the calls that take none. */
    private static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("batch", Context.MODE_PRIVATE);
    }

    public static final class Push {
        private static int smallIconResourceId;
        private static EnumSet<PushNotificationType> notificationsType = EnumSet.of(PushNotificationType.ALERT);

        public static void setSmallIconResourceId(int resourceId) {
            smallIconResourceId = resourceId;
        }

        public static void setNotificationsType(EnumSet<PushNotificationType> types) {
            notificationsType = EnumSet.copyOf(types);
        }
    }

    public static final class User {
        /** Events tracked since start, as "name:label"; with no server they stay here. */
        public static final java.util.List<String> trackedEvents = new java.util.ArrayList<>();

        public static void trackEvent(String event, @Nullable String label) {
            trackedEvents.add(event + ":" + label);
        }

        /** Made on first use, null until Batch has been started or after an opt-out. */
        @Nullable
        public static String getInstallationID() {
            if (appContext == null) return null;
            SharedPreferences prefs = prefs(appContext);
            if (prefs.getBoolean("opted_out", false)) return null;
            String id = prefs.getString("installation_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("installation_id", id).apply();
            }
            return id;
        }
    }

    public static final class Messaging {
        private static boolean doNotDisturb;
        @Nullable private static LifecycleListener2 lifecycleListener;

        public static void setDoNotDisturbEnabled(boolean enabled) {
            doNotDisturb = enabled;
        }

        public static void setLifecycleListener(@Nullable LifecycleListener2 listener) {
            lifecycleListener = listener;
        }

        public interface LifecycleListener2 {
            void onBatchMessageShown(String messageIdentifier);

            void onBatchMessageClosed(String messageIdentifier);

            /** True when the app shows the message itself. */
            boolean onBatchInAppMessageReady(BatchInAppMessage message);
        }
    }

    public static final class Actions {
        @Nullable private static BatchDeeplinkInterceptor interceptor;

        public static void setDeeplinkInterceptor(@Nullable BatchDeeplinkInterceptor value) {
            interceptor = value;
        }
    }
}
