// Stand-in for the ExoPlayer Cast extension (not served by any registry here): told when a cast session opens or closes.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
