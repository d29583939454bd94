// Stand-in for the Dailymotion player SDK (not served by any registry here): the playing ad's time, in seconds as text (no ad plays here).
package com.dailymotion.android.player.sdk.events;

import androidx.annotation.Nullable;

public final class AdTimeUpdateEvent extends PlayerEvent {
    @Nullable private final String time;

    public AdTimeUpdateEvent(@Nullable String time) {
        super("ad_timeupdate", null);
        this.time = time;
    }

    @Nullable
    public String getTime() {
        return time;
    }
}
