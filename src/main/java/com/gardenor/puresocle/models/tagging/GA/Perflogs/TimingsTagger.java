package com.gardenor.puresocle.models.tagging.GA.Perflogs;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Start times of the timings that the perf logs report, by label.
 */
public class TimingsTagger {

    private static TimingsTagger instance;
    private final Map<String, Long> mStarts = new HashMap<>();

    public static synchronized TimingsTagger get() {
        if (instance == null) {
            instance = new TimingsTagger();
        }
        return instance;
    }

    public synchronized void start(String label) {
        mStarts.put(label, SystemClock.elapsedRealtime());
    }

    /**
     * Milliseconds since the label was started, or -1 when it never was.
     */
    public synchronized long elapsed(String label) {
        Long start = mStarts.get(label);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
