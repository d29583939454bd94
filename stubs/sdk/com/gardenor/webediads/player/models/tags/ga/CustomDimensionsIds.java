package com.gardenor.webediads.player.models.tags.ga;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * the custom dimension indexes the player fills; 0 leaves a dimension out.
 */
public class CustomDimensionsIds {
    private int videoTitleId;
    private int videoPlayingTitleId;
    private int crashDetailsId;
    private int vastUrlId;

    public void setVideoTitleId(int id) {
        videoTitleId = id;
    }

    public void setVideoPlayingTitleId(int id) {
        videoPlayingTitleId = id;
    }

    public void setCrashDetailsId(int id) {
        crashDetailsId = id;
    }

    public void setVastUrlId(int id) {
        vastUrlId = id;
    }

    public int getVideoTitleId() {
        return videoTitleId;
    }

    public int getVideoPlayingTitleId() {
        return videoPlayingTitleId;
    }

    public int getCrashDetailsId() {
        return crashDetailsId;
    }

    public int getVastUrlId() {
        return vastUrlId;
    }
}
