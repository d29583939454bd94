/*
 * Counts Home-sourced data loads announced by broadcasts. Once every started load has reported
 * completion, it records the home-loaded performance tag, signals the start timing manager and
 * detaches itself. register must run before the loads begin so that every start is counted. The
 * receiver stays registered until the count falls back to zero on a data-loaded broadcast, and
 * unregister only acts while the receiver has not already removed itself.
 */
package com.gardenor.puresocle.models.tagging.GA.Perflogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.gardenor.performance.EasyStartTimingMeasureManager;
import com.gardenor.puresocle.utils.BundleManager;

public class PerfLogsBroadCasterDelegate {

    /**
     * Home loads started but not yet finished. For example, two starts then two finishes move it
     * 1, 2, 1, 0, and the tag fires on the second finish.
     */
    private int mQueryCounter;

    private BroadcastReceiver mPerflogsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BundleManager bm = new BundleManager();
            if (TextUtils.equals(intent.getAction(), "data-loading-started")) {
                if ("Home".equals(bm.from(intent).extractSource())) {
                    mQueryCounter++;
                }
            } else if (TextUtils.equals(intent.getAction(), "data-loaded")) {
                if ("Home".equals(bm.from(intent).extractSource())) {
                    mQueryCounter--;
                    // every Home query has finished loading: tag once and stop listening
                    if (mQueryCounter == 0) {
                        GAPerfLogs.tagPerfLogsHomeLoaded(context);
                        EasyStartTimingMeasureManager.INSTANCE.onStartFinished();
                        context.unregisterReceiver(mPerflogsBroadcastReceiver);
                        // Cleared so that a later unregister call sees null and does not
                        // unregister this receiver a second time, which Android rejects with an
                        // exception.
                        mPerflogsBroadcastReceiver = null;
                    }
                }
            }
        }
    };

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("data-loaded");
        filter.addAction("data-loading-started");
        context.registerReceiver(mPerflogsBroadcastReceiver, filter);
    }

    public void unregister(Context context) {
        if (context != null && mPerflogsBroadcastReceiver != null) {
            context.unregisterReceiver(mPerflogsBroadcastReceiver);
        }
    }
}
