package com.gardenor.webediads.player.models;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * what the player reports to its host.
 */
public enum PlayerEvent {
    Play,
    Pause,
    Stop
}
