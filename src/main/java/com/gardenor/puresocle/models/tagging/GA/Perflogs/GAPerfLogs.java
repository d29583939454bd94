/*
 * Each tag method asks the shared TimingsTagger how long ago its start label was recorded, then
 * sends that time as a GA timing hit in category PerfLogs. The label must have been started
 * earlier, or no hit is sent. The broadcast methods send an app-only broadcast carrying the Home
 * source.
 */
package com.gardenor.puresocle.models.tagging.GA.Perflogs;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.timing.GATimingTag;
import com.gardenor.puresocle.models.tagging.Source;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * Perf logs: GA timing hits measured from the starts that TimingsTagger keeps, and the Home
 * data-loading broadcasts that PerfLogsBroadCasterDelegate counts.
 */
public class GAPerfLogs {

    private static final String CATEGORY = "PerfLogs";

    public static void tagPerfLogsAppLoaded(Context context) {
        tagTiming("AppLoaded", "app-started");
    }

    public static void tagPerfLogsInterStarted(Context context) {
        tagTiming("InterStarted", "app-started");
    }

    public static void tagPerfLogsHomeLoaded(Context context) {
        tagTiming("HomeLoaded", "home_started");
    }

    public static void broadcastDataLoadingStarted(Context context) {
        broadcast(context, "data-loading-started");
    }

    public static void broadcastDataLoadingEnded(Context context) {
        broadcast(context, "data-loaded");
    }

    private static void tagTiming(String variable, String startLabel) {
        long elapsed = TimingsTagger.get().elapsed(startLabel);
        // elapsed returns -1 for a label never started, so the hit is skipped rather than sent as
        // a negative time. Example: HomeLoaded before "home_started" was started sends nothing.
        if (elapsed >= 0) {
            new GATimingTag(TagManager.INSTANCE.getTracker(), CATEGORY, variable, elapsed, null,
                    new SparseArray<>(), new SparseArray<>()).tag();
        }
    }

    private static void broadcast(Context context, String action) {
        // A null context sends nothing.
        if (context == null) return;
        // setPackage limits delivery to receivers inside this application's package.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // Adds Source.HOME to the intent's extras before it is sent.
        new BundleManager().attachSource(Source.HOME).into(intent);
        context.sendBroadcast(intent);
    }
}
