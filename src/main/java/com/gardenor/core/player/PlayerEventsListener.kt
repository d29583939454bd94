package com.gardenor.core.player

import com.gardenor.core.player.model.Error
import com.gardenor.core.player.model.QualitySource
import com.gardenor.core.player.model.Video

/**
 * Callbacks of a [PlayerFragment]. Every callback has a default that does nothing; the ones that
 * return a Boolean answer false, so the player keeps its own behaviour.
 */
interface PlayerEventsListener {
    fun onPlayerReady() {}
    fun onSetupError(error: Error) {}

    /**
     * Returning true takes over the mode change; the player then does not switch by itself.
     */
    fun onPlayerModeChangeIntent(mode: String): Boolean = false
    fun onPlayerModeChanged(mode: String) {}
    fun onFullscreenChanged(fullscreen: Boolean) {}
    fun onMuteChanged(muted: Boolean) {}
    fun onPipCloseClick() {}
    fun onPlayerBarClose() {}

    /**
     * Returning true replaces the quality dialog.
     */
    fun onQualityButtonClick(sources: List<QualitySource>, currentIndex: Int): Boolean = false

    /**
     * Returning true takes over the quality change.
     */
    fun onQualityChanged(qualitySource: QualitySource): Boolean = false

    fun onVideoPlay() {}
    fun onVideoPause() {}
    fun onVideoProgress(position: Double, duration: Double) {}
    fun onVideoComplete() {}
    fun onVideoError(error: Error) {}
    fun onVideoNext(video: Video) {}
    fun onVideoSuggestionClick(video: Video) {}

    fun onPreRollStart() {}
    fun onPreRollPause() {}
    fun onPreRollComplete() {}
    fun onPreRollSkip() {}
    fun onPreRollError(error: Error) {}

    fun onPostRollPreviewShow(postRollIndex: Int) {}
    fun onPostRollStart(postRollIndex: Int) {}
    fun onPostRollPause(postRollIndex: Int) {}
    fun onPostRollComplete(postRollIndex: Int) {}
    fun onPostRollClick(postRollIndex: Int) {}
    fun onPostRollClose(postRollIndex: Int) {}
    fun onPostRollError(postRollIndex: Int, error: Error) {}
}
