package com.gardenor.webediads.player.models;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * what is playing: the pre-roll ad, then the content.
 */
public enum StepProcess {
    PREROLL,
    CONTENT
}
