// Stand-in for the Dailymotion player SDK (not served by any registry here): an event of the player, by name.
package com.dailymotion.android.player.sdk.events;

import androidx.annotation.Nullable;

public class PlayerEvent {
    private final String name;
    @Nullable private final String payload;

    public PlayerEvent(String name, @Nullable String payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }
}
