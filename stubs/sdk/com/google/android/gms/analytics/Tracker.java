// Stand-in for the Google Analytics v4 tracker (not served by any registry here): there is no
// collection server, so each hit's parameters are written to the log under the tracking id.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", trackingId + " " + params);
    }
}
