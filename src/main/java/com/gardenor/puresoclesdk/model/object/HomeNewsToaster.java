package com.gardenor.puresoclesdk.model.object;

import com.google.gson.annotations.SerializedName;

/**
 * A toaster: a short message with an image that opens its target link when tapped.
 */
public class HomeNewsToaster {
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
