// Stand-in for the ExoPlayer Cast extension (not served by any registry here): a cast player that never gets a cast session; it keeps the item and play state it is given.
package com.google.android.exoplayer2.ext.cast;

import androidx.annotation.Nullable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.cast.framework.CastContext;

public final class CastPlayer {
    @Nullable private SessionAvailabilityListener sessionAvailabilityListener;
    @Nullable private MediaItem mediaItem;
    private boolean playWhenReady;

    public CastPlayer(CastContext castContext) {}

    /** No session ever opens, so the listener is never called. */
    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
    }

    public void play() {
        playWhenReady = true;
    }
}
