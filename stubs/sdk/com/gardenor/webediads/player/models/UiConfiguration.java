package com.gardenor.webediads.player.models;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * the look of the player: the colour of its close button.
 */
public class UiConfiguration {
    private final int closeButtonColor;

    private UiConfiguration(int closeButtonColor) {
        this.closeButtonColor = closeButtonColor;
    }

    public int getCloseButtonColor() {
        return closeButtonColor;
    }

    public static class Builder {
        private final Context context;
        private int closeButtonColor = 0xFFFFFFFF;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param colorRes a colour resource
         */
        public Builder setCloseButtonColor(int colorRes) {
            closeButtonColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public UiConfiguration build() {
            return new UiConfiguration(closeButtonColor);
        }
    }
}
