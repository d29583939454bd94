package com.gardenor.webediads.player.models;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * what a PlayerFragment plays.
 */
public class PlayerParams {
    private ContentMedia contentMedia;

    public void setContentMedia(ContentMedia contentMedia) {
        this.contentMedia = contentMedia;
    }

    public ContentMedia getContentMedia() {
        return contentMedia;
    }
}
