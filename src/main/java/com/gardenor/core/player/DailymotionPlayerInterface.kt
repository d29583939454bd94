/*
 * Adapts a Dailymotion PlayerWebView to PlayerInterface by forwarding playback and property calls
 * to the current view. Each listener registration stores its callback, either in a dedicated field
 * or in a map keyed by player event name. It then attaches a single lazily built event listener
 * that routes incoming events by name. stop swaps in a fresh web view from recreatePlayerView at
 * the same slot in the parent and attaches the listener to it. Ad progress is tracked so that,
 * when an ad ends, a skipped ad can be told apart from one that finished.
 */
package com.gardenor.core.player

import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import com.dailymotion.android.player.sdk.PlayerWebView
import com.dailymotion.android.player.sdk.events.AdTimeUpdateEvent
import com.dailymotion.android.player.sdk.events.PlayerEvent
import com.dailymotion.android.player.sdk.events.VolumeChangeEvent
import com.gardenor.core.player.model.AdMetaData
import com.gardenor.core.player.model.AdSource
import com.gardenor.core.player.model.Error
import kotlin.math.roundToInt
import kotlin.properties.Delegates

/**
 * [PlayerInterface] implementation for the Daily Motion player
 */
abstract class DailymotionPlayerInterface(
    playerView: PlayerWebView
) : PlayerInterface {

    /**
     * stop replaces this view. Every forwarding member reads this property, so calls made after
     * stop reach the new view.
     */
    var playerView: PlayerWebView = playerView
        private set

    /**
     * container is the old view's parent, or null when the old view is not attached to one.
     */
    protected abstract fun recreatePlayerView(original: PlayerWebView, container: ViewGroup?): PlayerWebView

    override val isPlaying: Boolean get() = !playerView.videoPaused

    override fun play() = playerView.play()

    override fun pause() = playerView.pause()

    override var isAutoPlay: Boolean
        get() = playerView.playWhenReady
        set(value) {
            playerView.playWhenReady = value
        }

    override var volume: Float
        get() = playerView.volume
        set(value) {
            playerView.volume = value
        }

    /**
     * Divided by 1000 before conversion, whereas duration is returned as the view reports it.
     */
    override val position: Double get() = (playerView.position / 1000).toDouble()

    override val duration: Double get() = playerView.duration

    /**
     * Starts false, and mute or unmute is called only when the value actually changes. Volume
     * events never update it, so it reflects only what callers set.
     */
    override var isMute: Boolean
        by Delegates.observable(false) { _, old, new ->
            if (old != new) {
                if (new)
                    playerView.mute()
                else
                    playerView.unmute()
            }
        }

    /**
     * Unlike isMute, every assignment, even of an unchanged value, is pushed to the view's
     * fullscreen button.
     */
    override var isFullscreen by Delegates.observable(false) { _, _, new ->
        playerView.setFullscreenButton(new)
    }

    private var fullscreenEvent: ((Boolean) -> Unit)? = null

    private var muteEvent: ((Boolean) -> Unit)? = null

    private var errorEvent: ((Error) -> Unit)? = null

    private var timeEvent: ((Double, Double) -> Unit)? = null

    /**
     * Keys are player event names, and a null value clears that listener. Registering again under
     * the same key replaces the earlier callback.
     */
    private val playerEventsMap: MutableMap<String, (() -> Unit)?> = mutableMapOf()

    /**
     * Created once and kept across view replacements, so the same object is attached to each new
     * view.
     */
    private val playerEventsListener by lazy {
        object : PlayerWebView.EventListener {
            @Suppress("ComplexMethod")
            override fun onEventReceived(event: PlayerEvent) {
                when (event.name) {
                    "timeupdate" -> {
                        timeEvent?.invoke(position, duration)
                    }
                    "notifyFullscreenChanged" -> {
                        fullscreenEvent?.invoke(isFullscreen)
                    }
                    "volumechange" -> {
                        // Mute changes that arrive before an ad or video has started are not
                        // reported.
                        if (hasStartedPlaying) {
                            muteEvent?.invoke((event as VolumeChangeEvent).isMuted)
                        }
                    }
                    "error" -> {
                        errorEvent?.invoke(Error.fromDailymotionPayload(event.payload))
                    }
                    "fullscreen_toggle_requested" -> {
                        isFullscreen = !isFullscreen
                    }
                    "ad_timeupdate" -> {
                        // If the event is not an AdTimeUpdateEvent or has no time, return leaves
                        // onEventReceived. A time that does not parse leaves currentAdTime
                        // unchanged.
                        val time = (event as? AdTimeUpdateEvent)?.time ?: return
                        time.toDoubleOrNull()?.let {
                            currentAdTime = it
                        }
                    }
                    "ad_end" -> {
                        // The ad_end listener is not called directly; checkAdSkipOrEnd chooses
                        // between it and the skip listener.
                        checkAdSkipOrEnd()
                    }
                    else -> {
                        // The flag is updated before the mapped listener runs, so a video_end
                        // listener already sees hasStartedPlaying as false.
                        if (event.name == "ad_start" || event.name == "video_start") {
                            hasStartedPlaying = true
                        } else if (event.name == "video_end") {
                            hasStartedPlaying = false
                        }
                        // Handles play, pause, apiready, ad_play, ad_pause and similar events. A
                        // name with no entry, or with a null entry, is ignored.
                        playerEventsMap[event.name]?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Gates mute callbacks. It is set by ad_start or video_start and cleared by video_end,
     * loadVideo and stop.
     */
    private var hasStartedPlaying = false

    /**
     * Last parsed ad time. Nothing shown resets it between ads or on stop.
     */
    private var currentAdTime: Double? = null

    /**
     * Synchronized on this instance, so concurrent stop calls replace the view one after another.
     */
    @Synchronized
    override fun stop() {
        val parent = playerView.parent as? ViewGroup
        val newPlayerView: PlayerWebView = recreatePlayerView(playerView, parent)
        newPlayerView.run {
            layoutParams = playerView.layoutParams
            if (parent != null) {
                // The index is read before removal so that the new view takes the old one's place
                // among its siblings.
                val index = parent.indexOfChild(playerView)
                parent.removeView(playerView)
                parent.addView(this, index)
            }
        }

        // The old view is released only after the new one has taken its place in the parent.
        playerView.release()
        playerView = newPlayerView

        hasStartedPlaying = false

        // The fresh view has no listener yet. Attaching the shared one keeps all stored callbacks
        // working.
        setupEventListenerIfNeeded()
    }


    override fun seekTo(position: Double) =
        playerView.seek(position)

    override fun loadVideo(url: String, preRollUrl: String?, adSource: AdSource?) {
        // Reset so that mute callbacks wait for the new content to start.
        hasStartedPlaying = false
        // Without a pre-roll URL, ads_params falls back to "premium".
        playerView.load(
            mapOf(
                "video" to url,
                "ads_params" to (preRollUrl ?: "premium"),
                "syndication" to "YOUR_SYNDICATION_ID"
            )
        )
    }

    override fun setControlsVisibility(visible: Boolean) {
        playerView.showControls(visible)
    }

    override fun destroy() = playerView.release()

    override fun addOnPlayListener(listener: (() -> Unit)?) {
        playerEventsMap["play"] = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnPauseListener(listener: (() -> Unit)?) {
        playerEventsMap["pause"] = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnTimeListener(lifecycleOwner: LifecycleOwner, listener: ((Double, Double) -> Unit)?) {
        timeEvent = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnCompleteListener(listener: (() -> Unit)?) {
        playerEventsMap["video_end"] = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnFullscreenListener(listener: ((Boolean) -> Unit)?) {
        fullscreenEvent = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnMuteListener(listener: ((isMuted: Boolean) -> Unit)?) {
        muteEvent = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnReadyListener(listener: (() -> Unit)?) {
        playerEventsMap["apiready"] = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnAdPlayListener(listener: (() -> Unit)?) {
        playerEventsMap["ad_play"] = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnAdPauseListener(listener: (() -> Unit)?) {
        playerEventsMap["ad_pause"] = listener
        setupEventListenerIfNeeded()
    }

    override fun addOnAdCompleteListener(listener: (() -> Unit)?) {
        playerEventsMap["ad_end"] = listener
        setupEventListenerIfNeeded()
    }

    /**
     * Accepted but never stored, so ad errors are not reported.
     */
    override fun addOnAdErrorListener(listener: ((Error) -> Unit)?) = Unit

    override fun addOnAdSkippedListener(listener: (() -> Unit)?) {
        playerEventsMap[EVENT_AD_SKIP] = listener
        setupEventListenerIfNeeded()
    }

    /**
     * Accepted but never stored, so no ad metadata is delivered.
     */
    override fun addOnAdMetaListener(listener: ((adMetaData: AdMetaData?) -> Unit)?) = Unit

    override fun addOnPlayErrorListener(listener: ((Error) -> Unit)?) {
        errorEvent = listener
        setupEventListenerIfNeeded()
    }

    /**
     * Despite its name, this attaches the listener every time, replacing the view's listener with
     * the same object.
     */
    private fun setupEventListenerIfNeeded() {
        playerView.setEventListener(playerEventsListener)
    }

    /**
     * Compares rounded values. For example, an ad time of 29.6 with a duration of 30.2 gives 30 >=
     * 30, so the ad_end listener runs. An ad time of 12.4 gives 12, so the ad_skip listener runs.
     * When no ad time has been recorded, 0 is used, which picks skip unless the duration rounds to
     * 0 or below.
     */
    @VisibleForTesting
    fun checkAdSkipOrEnd() {
        (if ((currentAdTime?.roundToInt() ?: 0) >= duration.roundToInt()) {
            playerEventsMap["ad_end"]
        } else {
            playerEventsMap[EVENT_AD_SKIP]
        })?.invoke()
    }

    companion object {
        private const val EVENT_AD_SKIP = "ad_skip"
    }
}
