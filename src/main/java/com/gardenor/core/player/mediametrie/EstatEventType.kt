/*
 * Three playback event kinds: play, pause and stop.
 */
package com.gardenor.core.player.mediametrie

enum class EstatEventType {
    PLAY,
    PAUSE,
    STOP
}
