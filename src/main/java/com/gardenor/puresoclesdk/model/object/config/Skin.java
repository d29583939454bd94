package com.gardenor.puresoclesdk.model.object.config;

import com.google.gson.annotations.SerializedName;

/**
 * The app's colours (as "#rrggbb" strings): background, and selected / unselected items.
 */
public class Skin {
    @SerializedName("background")
    public String background;
    @SerializedName("color_on")
    public String colorOn;
    @SerializedName("color_off")
    public String colorOff;
}
