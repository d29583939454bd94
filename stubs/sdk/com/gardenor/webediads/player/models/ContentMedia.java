package com.gardenor.webediads.player.models;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * the video to play and its VAST pre-roll tag.
 */
public class ContentMedia {
    private final String id;
    private final String url;
    private final String title;
    private String prerollVastUrl;

    public ContentMedia(String id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }

    public void setPrerollVastUrl(String prerollVastUrl) {
        this.prerollVastUrl = prerollVastUrl;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrerollVastUrl() {
        return prerollVastUrl;
    }
}
