/*
 * Wraps an ExoPlayer with IMA pre-roll ad support behind PlayerInterface and renders it in the
 * given StyledPlayerView. preparePlayer must run first, because it builds the player, attaches it
 * to the view and assigns the lateinit adsLoader; releasePlayer or destroy tears both down.
 * Content play and pause changes reach callers through playPauseListener, muted by
 * blockExoPlayEvent while a pre-roll is pending. Ad events arrive through the IMA event listener
 * and are dispatched from adEventsMap. Methods that call playerView.player?.addListener have no
 * effect if no player is attached yet.
 */
package com.gardenor.core.player

import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.gardenor.core.player.model.AdMetaData
import com.gardenor.core.player.model.AdSource
import com.gardenor.core.player.model.Error
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * localeCode is passed to the IMA SDK settings as the ad language in preparePlayer.
 */
class ExoPlayerInterface(private val playerView: StyledPlayerView, private val localeCode: String?): PlayerInterface {

    private var playListener: (() -> Unit)? = null
    private var pauseListener: (() -> Unit)? = null
    private var adDataListener: ((AdMetaData?) -> Unit)? = null
    private var adErrorListener: ((Error) -> Unit)? = null
    internal var fullScreenChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Holds one callback per ad event type; registering another callback for the same type
     * replaces the earlier one.
     */
    private val adEventsMap = mutableMapOf<AdEvent.AdEventType, () -> Unit>()
    /**
     * Records every URL passed to loadVideo, duplicates included. This lets only the first load of
     * a URL with a pre-roll block content events.
     */
    private val adsIds = mutableListOf<Any>()

    // Set while a pre-roll is pending so the player's play/pause changes are not forwarded
    private var blockExoPlayEvent: Boolean = false

    /**
     * Assigned in preparePlayer; calling releasePlayer or destroy before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adsLoader: ImaAdsLoader

    /**
     * Attached only by addOnPlayListener, so pause callbacks also depend on that call having been
     * made while a player existed.
     */
    private val playPauseListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (blockExoPlayEvent) return
            if (isPlaying) {
                playListener?.invoke()
            } else {
                pauseListener?.invoke()
            }
        }
    }

    /**
     * Notifies only on a real change: setting true twice in a row fires the listener once.
     */
    override var isFullscreen: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            fullScreenChangedListener?.invoke(newValue)
        }
    }

    override fun loadVideo(url: String, preRollUrl: String?, adSource: AdSource?) {
        val mediaItemBuilder = MediaItem.Builder()
        if (preRollUrl != null) {
            // The content URL doubles as the ads id, which ties ad playback state to that URL.
            mediaItemBuilder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(Uri.parse(preRollUrl)).setAdsId(url).build()
            )
        }
        mediaItemBuilder.setUri(url)
        // For example, the first load of URL "a" with a pre-roll sets the flag to true. A second
        // load of "a" with a pre-roll finds "a" in adsIds and sets it to false. A load with no
        // pre-roll always sets it to false. It is cleared again on CONTENT_RESUME_REQUESTED or on
        // an ad error.
        blockExoPlayEvent = preRollUrl != null && !adsIds.contains(url)
        adsIds.add(url)
        // With no player attached the media item is silently dropped.
        playerView.player?.setMediaItem(mediaItemBuilder.build())
    }

    override val isPlaying: Boolean
        get() = playerView.player?.isPlaying == true

    override var isAutoPlay: Boolean
        get() = playerView.player?.playWhenReady ?: false
        set(value) {
            playerView.player?.playWhenReady = value
        }

    override var isMute: Boolean
        get() = playerView.player?.volume == 0f
        set(value) {
            val player = playerView.player ?: return
            // Unmuting sets full volume 1f rather than restoring the previous level.
            player.volume = if (value) 0f else 1f
        }

    override var volume: Float
        get() = playerView.player?.volume ?: 0f
        set(value) {
            playerView.player?.volume = value
        }

    override val position: Double
        get() = ((playerView.player?.currentPosition ?: 0) / 1000).toDouble()

    override val duration: Double
        get() = ((playerView.player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0) / 1000).toDouble()

    fun preparePlayer() {
        val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        imaSdkSettings.language = localeCode
        val imaAdsLoader = ImaAdsLoader.Builder(playerView.context)
            .setAdErrorListener {
                // An ad error also lifts the pre-roll block so content play/pause events flow
                // again.
                adErrorListener?.invoke(Error.fromExoAdErrorEvent(it))
                blockExoPlayEvent = false
            }
            .setAdEventListener {
                when (it.type) {
                    AdEvent.AdEventType.LOADED -> { adDataListener?.invoke(AdMetaData.fromExoAdEvent(it))}
                    AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> { blockExoPlayEvent = false }
                    else -> {
                        // A RESUMED ad is reported through the STARTED callback, so resuming an ad
                        // fires the ad play listener again.
                        val block = if (it.type == AdEvent.AdEventType.RESUMED) {
                            adEventsMap[AdEvent.AdEventType.STARTED]
                        } else {
                            adEventsMap[it.type]
                        }
                        block?.invoke()
                    }
                }
            }
            .setImaSdkSettings(imaSdkSettings)
            .setVastLoadTimeoutMs(10000)
            .setMediaLoadTimeoutMs(10000)
            .build()
        adsLoader = imaAdsLoader
        // Each loaded ads manager is initialised with a 10 second video load timeout and
        // preloading enabled. This listener is skipped if the underlying loader is null at this
        // point.
        imaAdsLoader.adsLoader?.addAdsLoadedListener { event ->
            val adsManager = event.adsManager
            val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
            adsRenderingSettings.setLoadVideoTimeout(10000)
            adsRenderingSettings.enablePreloading = true
            adsManager.init(adsRenderingSettings)
        }
        val dataSourceFactory = DefaultDataSource.Factory(playerView.context)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(playerView)
        ExoPlayer.Builder(playerView.context).setMediaSourceFactory(mediaSourceFactory).build().also {
            playerView.player = it
            // The ads loader gets the player before prepare, so the pre-roll can be handled from
            // the first load.
            imaAdsLoader.setPlayer(it)
            it.prepare()
        }
    }

    fun releasePlayer() {
        // The ads loader is detached from the player before either is released, and the view's
        // reference is cleared afterwards.
        adsLoader.setPlayer(null)
        adsLoader.release()
        playerView.player?.release()
        playerView.player = null
    }

    override fun stop() {
        playerView.player?.stop()
    }

    override fun play() {
        playerView.player?.play()
    }

    override fun pause() {
        playerView.player?.pause()
    }

    override fun seekTo(position: Double) {
        // Seconds are converted to milliseconds with the fraction kept, truncated toward zero:
        // 1.25 becomes 1250.
        playerView.player?.seekTo((position * 1000).toLong())
    }

    override fun setControlsVisibility(visible: Boolean) {
        // The visible flag only toggles the ad view group.
        playerView.adViewGroup.visibility = if (visible) View.VISIBLE else View.GONE
        playerView.hideController()
        // The controller is hidden now and again whenever it becomes visible, so it never stays
        // shown.
        playerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener {
            playerView.hideController()
        })
    }

    override fun addOnPlayListener(listener: (() -> Unit)?) {
        playListener = listener
        playerView.player?.addListener(playPauseListener)
    }

    override fun addOnPauseListener(listener: (() -> Unit)?) {
        pauseListener = listener
    }

    /**
     * Each call starts its own loop on the main thread, reporting position and duration in
     * seconds. The loop stops when the owner's lifecycle scope is cancelled.
     */
    override fun addOnTimeListener(lifecycleOwner: LifecycleOwner, listener: ((Double, Double) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                // Reports position and duration periodically while the scope is alive
                while (isActive) {
                    listener?.invoke(position, duration)
                    delay(1000)
                }
            }
        }
    }

    override fun addOnCompleteListener(listener: (() -> Unit)?) {
        // Each call attaches an additional listener, and earlier ones stay registered. The same
        // holds for the mute, ready and play error listeners.
        val onCompleteListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    listener?.invoke()
                }
            }
        }
        playerView.player?.addListener(onCompleteListener)
    }

    override fun addOnFullscreenListener(listener: ((Boolean) -> Unit)?) {
        fullScreenChangedListener = listener
    }

    override fun addOnMuteListener(listener: ((Boolean) -> Unit)?) {
        val onMuteListener = object : Player.Listener {
            override fun onVolumeChanged(volume: Float) {
                listener?.invoke(volume == 0f)
            }
        }
        playerView.player?.addListener(onMuteListener)
    }

    override fun addOnReadyListener(listener: (() -> Unit)?) {
        val onReadyListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    listener?.invoke()
                }
            }
        }
        playerView.player?.addListener(onReadyListener)
    }

    override fun addOnAdPlayListener(listener: (() -> Unit)?) {
        // Passing null keeps any callback already stored for this ad event type.
        listener?.let { adEventsMap[AdEvent.AdEventType.STARTED] = listener }
    }

    override fun addOnAdPauseListener(listener: (() -> Unit)?) {
        listener?.let { adEventsMap[AdEvent.AdEventType.PAUSED] = listener }
    }

    override fun addOnAdCompleteListener(listener: (() -> Unit)?) {
        listener?.let { adEventsMap[AdEvent.AdEventType.COMPLETED] = listener }
    }

    override fun addOnAdSkippedListener(listener: (() -> Unit)?) {
        listener?.let { adEventsMap[AdEvent.AdEventType.SKIPPED] = listener }
    }

    override fun addOnAdErrorListener(listener: ((Error) -> Unit)?) {
        adErrorListener = listener
    }

    override fun addOnAdMetaListener(listener: ((AdMetaData?) -> Unit)?) {
        adDataListener = listener
    }
    override fun addOnPlayErrorListener(listener: ((Error) -> Unit)?) {
        val onPlayErrorListener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // Playback errors are converted to the module's Error model before being passed
                // on.
                listener?.invoke(Error.fromExoPlayerException(error))
            }
        }
        playerView.player?.addListener(onPlayErrorListener)
    }

    override fun destroy() {
        // Destroying delegates to releasePlayer, so the player must have been prepared first.
        releasePlayer()
    }
}
