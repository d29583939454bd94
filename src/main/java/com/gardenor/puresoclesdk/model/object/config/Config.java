package com.gardenor.puresoclesdk.model.object.config;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Tag;

import java.util.List;

/**
 * Device configuration of the app: the tags that carry a colour theme, and the app's skin.
 */
public class Config {
    @SerializedName("conf")
    public Conf conf;
    @SerializedName("skin")
    private Skin skin;

    public Skin getSkin() {
        return skin;
    }

    public static class Conf {
        @SerializedName("tags")
        public List<Tag> tags;
    }
}
