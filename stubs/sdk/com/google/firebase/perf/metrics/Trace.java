// Stand-in for Firebase Performance (not served by any registry here; the real artifact breaks firebase-common 21): a named trace that keeps its times, metrics and attributes in memory.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import java.util.HashMap;
import java.util.Map;

public final class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private long startMs = -1;
    private long durationMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMs = SystemClock.elapsedRealtime();
    }

    /** A trace never started has no duration. */
    public void stop() {
        if (startMs >= 0) durationMs = SystemClock.elapsedRealtime() - startMs;
    }

    public synchronized void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    @Override
    public synchronized String toString() {
        return name + " " + durationMs + " ms " + metrics + " " + attributes;
    }
}
