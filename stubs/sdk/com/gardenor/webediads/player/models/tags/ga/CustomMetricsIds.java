package com.gardenor.webediads.player.models.tags.ga;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * the custom metric indexes the player fills; 0 leaves a metric out.
 */
public class CustomMetricsIds {
    private int videoPlayingLengthId;

    public void setVideoPlayingLengthId(int id) {
        videoPlayingLengthId = id;
    }

    public int getVideoPlayingLengthId() {
        return videoPlayingLengthId;
    }
}
