package com.gardenor.puresoclesdk.models.oembed;

import com.google.gson.annotations.SerializedName;

/**
 * The part of an oEmbed reply that an article body shows: the HTML snippet and its size in px.
 * A locally built snippet has no size (0).
 */
public class EmbedResponse {

    @SerializedName("html")
    private String html;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public EmbedResponse(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
