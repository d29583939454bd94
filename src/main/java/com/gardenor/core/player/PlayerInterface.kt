/*
 * Declares the contract of an embeddable player: playback state as doubles, settable fullscreen,
 * volume, mute and autoplay, loading a stream with an optional pre-roll URL and ad source,
 * transport controls, and one registration method per playback or ad event. Callbacks are nullable
 * function types. Ad events are registered separately from content playback events, and destroy
 * ends the player's use.
 */
package com.gardenor.core.player

import androidx.lifecycle.LifecycleOwner
import com.gardenor.core.player.model.AdMetaData
import com.gardenor.core.player.model.AdSource
import com.gardenor.core.player.model.Error

interface PlayerInterface {
    val duration: Double
    val position: Double
    var isFullscreen: Boolean
    var volume: Float
    var isMute: Boolean
    var isAutoPlay: Boolean
    val isPlaying: Boolean

    /**
     * @param url will be loaded as the resource to play (regular video stream)
     * @param adSource will display a requested preroll ad (depend of the configuration)
     */
    fun loadVideo(url: String, preRollUrl: String? = null, adSource: AdSource? = null)
    /**
     * Takes a position in the same Double form that position and duration report.
     */
    fun seekTo(position: Double)
    fun play()
    fun pause()
    fun stop()

    fun addOnFullscreenListener(listener: ((Boolean) -> Unit)?)
    fun addOnMuteListener(listener: ((Boolean) -> Unit)?)
    fun addOnReadyListener(listener: (() -> Unit)?)
    fun addOnCompleteListener(listener: (() -> Unit)?)
    /**
     * This is the only registration that takes a LifecycleOwner; its callback receives the current
     * time and the duration together.
     */
    fun addOnTimeListener(lifecycleOwner: LifecycleOwner, listener: ((playerTime: Double, duration: Double) -> Unit)?)
    fun addOnPlayErrorListener(listener: ((Error) -> Unit)?)
    fun addOnPlayListener(listener: (() -> Unit)?)
    fun addOnPauseListener(listener: (() -> Unit)?)

    fun addOnAdMetaListener(listener: ((AdMetaData?) -> Unit)?)
    fun addOnAdErrorListener(listener: ((Error) -> Unit)?)
    fun addOnAdSkippedListener(listener: (() -> Unit)?)
    fun addOnAdCompleteListener(listener: (() -> Unit)?)
    fun addOnAdPauseListener(listener: (() -> Unit)?)
    fun addOnAdPlayListener(listener: (() -> Unit)?)

    fun destroy()

    fun setControlsVisibility(visible: Boolean)
}
