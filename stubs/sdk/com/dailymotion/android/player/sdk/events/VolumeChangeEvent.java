// Stand-in for the Dailymotion player SDK (not served by any registry here): the player was muted or unmuted.
package com.dailymotion.android.player.sdk.events;

public final class VolumeChangeEvent extends PlayerEvent {
    private final boolean muted;

    public VolumeChangeEvent(boolean muted) {
        super("volumechange", null);
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
