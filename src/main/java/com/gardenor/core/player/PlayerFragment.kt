/*
 * Hosts a video player inside a fragment and moves that one player view between embed,
 * picture-in-picture, dedicated and player-bar containers. The caller supplies those containers
 * and a listener through initPlayer before the fragment is added, and subclasses supply the
 * concrete player through setupPlayer and playerView. Player callbacks and view-model events are
 * wired once in onCreateView; they keep the view models, the seek bar, the back-press callbacks
 * and the listener in sync with the playback state. Finished videos go on through playNext: first
 * to queued post-roll videos, then to the next playlist entry, or else to a restart overlay. Play,
 * pause and stop are reported to the Estat streaming tagger, but never during a pre-roll ad.
 */
package com.gardenor.core.player

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.StringDef
import androidx.core.content.ContextCompat
import androidx.customview.widget.ViewDragHelper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.gardenor.analytics.MediametrieAnalyticsUtil
import com.gardenor.analytics.mediametrie.streaming.EstatStreamingBuilder
import com.gardenor.core.player.adapter.VideoListAdapter
import com.gardenor.core.player.adapter.VideoListAdapterListener
import com.gardenor.core.player.mediametrie.EstatEventType
import com.gardenor.core.player.model.AdParameters
import com.gardenor.core.player.model.PlayerConfig
import com.gardenor.core.player.model.QualitySource
import com.gardenor.core.player.model.Video
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView
import com.gardenor.core.player.vm.PlayerBarVM
import com.gardenor.core.player.vm.PlayerVM
import com.gardenor.core.player.vm.QualityViewModel
import com.gardenor.core.playerwrapper.R
import com.gardenor.core.playerwrapper.databinding.PlayerFragmentBinding
import com.gardenor.util.collection.IntObjectPair
import com.gardenor.util.view.DragConstraintLayout
import fr.mediametrie.mesure.library.android.EstatStreamingTagger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration

/**
 * Abstract base: subclasses build the real player in setupPlayer and give the view to embed in
 * playerView. This class drives modes, playlist, post-roll, quality, cast and streaming analytics
 * around that player.
 */
@Suppress("TooManyFunctions")
abstract class PlayerFragment : Fragment(), VideoListAdapterListener {

    /**
     * Kind of content on screen, as reported by currentContentType from the ad flag and the
     * current video's post-roll flag.
     */
    enum class ContentType {
        /**
         * Ad playing before the video
         */
        PRE_ROLL,

        /**
         * Normal video playing
         */
        VIDEO,

        /**
         * Post-roll video playing after the video
         */
        POST_ROLL,
    }

    /**
     * Holds the player UI state (playing, position, controls visibility, restart overlay,
     * post-roll preview) and emits the click and close events observed in onPlayerInitialized.
     */
    private val vm: PlayerVM by viewModels()
    /**
     * State for the compact player bar: title, position, ad flag and progress color, bound to
     * playerBarView in configurePlayerBar.
     */
    private val playerBarVm: PlayerBarVM by viewModels()

    /**
     * Set in onCreateView; rootView, moveToModeContainer and play read it, so they must not run
     * before the view is created.
     */
    private lateinit var binding: PlayerFragmentBinding
    private lateinit var videoListAdapter: VideoListAdapter

    /**
     * Mode containers given through PlayerConfig in initPlayer or replaced later; a null container
     * means supportsMode returns false for that mode.
     */
    private var playerEmbedView: PlayerContainerView? = null
    private var playerPipView: PlayerContainerView? = null
    private var playerDedicatedView: PlayerContainerView? = null
    /**
     * When set, the bar's own playerView() serves as the container for PLAYER_BAR mode.
     */
    private var playerBarView: PlayerBarView? = null

    /**
     * Tagger for the current media, created on a play event at position 0 and replaced when the
     * media title changes; stays null while streaming analytics is not set up.
     */
    private var estatStreaming: EstatStreamingBuilder? = null

    /**
     * Starts with the default config and is replaced in initPlayer, which must run before
     * onCreateView and onViewCreated read it.
     */
    protected var playerConfig: PlayerConfig = PlayerConfig.defaultConfig()

    /**
     * Only set when playlists are disabled; the restart overlay replays it when play is pressed.
     */
    private var lastVideoPlayed: Video? = null
    /**
     * Position in seconds to restore after a quality change reloads the source; onVideoPlay
     * applies it once and clears it, so 0.0 means no seek is pending.
     */
    private var seekRequested: Double = 0.0
    /**
     * Set in onAttach; changePlayerBar only binds a new bar once this is true, since onAttach
     * binds whatever bar is set at that moment.
     */
    private var isAttached = false
    /**
     * Set once the layout and listeners are in place in onCreateView; play(video) throws while it
     * is false.
     */
    private var isPlayerReady = false

    private var castContext: CastContext? = null
    /**
     * Created only when chromecast use is allowed and a shared CastContext exists; cleared in
     * onDestroy.
     */
    internal var castPlayer: CastPlayer? = null

    /**
     * Returned by setupPlayer in onCreateView; every playback getter and command goes through it,
     * so none of them may be called earlier.
     */
    protected lateinit var playerInterface: PlayerInterface

    /**
     * Optional. Most of its callbacks are notifications, but the mode-change, quality-button and
     * quality-change callbacks can return true to take over the default behavior.
     */
    internal var playerEventsListener: PlayerEventsListener? = null

    // MutableList from re-assignment perspective is intentional - view it as a queue
    internal val postRollVideos = mutableListOf<Video>()
    /**
     * True while a post-roll is still available for the current video, either queued in
     * postRollVideos or expected from a post-roll URL; playNext checks it first.
     */
    internal var canPlayPostRoll = true

    /**
     * Index of the next post-roll in postRollVideos, and also the index given to the post-roll
     * listener callbacks; reset to 0 when a normal video starts or when the queue runs out.
     */
    private var postRollIndex: Int = 0

    /**
     * Set by play(video) only after a playable source is loaded, so a video with no source for the
     * selected quality never becomes current.
     */
    var currentVideo: Video? = null
        private set

    /**
     * Last non-HIDDEN mode, saved by switchToMode; when switching to HIDDEN, it decides whether
     * the player bar or a mode container is hidden.
     */
    @Mode
    private var lastMode: String = HIDDEN

    // STATE_IDLE means the pip view is not being dragged
    private var pipState: Int = ViewDragHelper.STATE_IDLE

    /**
     * Receives the choice made in QualityDialogFragment; its event is passed to
     * changeVideoQuality.
     */
    private val qualityViewModel: QualityViewModel by viewModels()

    val rootView: View
        get() {
            return binding.root
        }

    /**
     * Gates initChromeCast; subclasses may override it to disable casting whatever the config
     * says.
     */
    protected open val canUseChromecast: Boolean
        get() {
            return playerConfig.enableChromeCast
        }

    /**
     * Black drawable passed to loadCoverImage for the restart overlay when a video has no cover.
     */
    private val coverFallback = ColorDrawable(Color.BLACK)

    val isPlaying: Boolean
        get() {
            return playerInterface.isPlaying
        }

    /**
     * Current mode of the player.
     */
    @Mode
    var currentMode: String = HIDDEN
        /**
         * Every assignment is also pushed to vm.switchMode, so the view model always sees the same
         * mode as the fragment.
         */
        @Mode
        set(value) {
            field = value
            vm.switchMode(value)
        }

    /**
     * Mute
     */
    var isMute: Boolean
        get() {
            return playerInterface.isMute
        }
        set(value) {
            playerInterface.isMute = value
        }

    /**
     * Volume level [0,1]
     */
    var volume: Float
        get() {
            return playerInterface.volume
        }
        set(value) {
            playerInterface.volume = value
        }

    /**
     * Test if the player is currently in fullscreen mode.
     */
    val isFullscreen: Boolean
        get() {
            return playerInterface.isFullscreen
        }

    /**
     * Current play position of the player.
     */
    val position: Double
        get() {
            return playerInterface.position
        }

    /**
     * Total duration of the current video.
     */
    val duration: Double
        get() {
            return playerInterface.duration
        }

    /**
     * Returns the content being currently played by the player, or the last one.
     */
    val currentContentType: ContentType
        get() {
            // Checks the ad flag before the post-roll flag: while an ad plays before a post-roll
            // video, the result is PRE_ROLL, not POST_ROLL.
            return when {
                vm.isAdPlaying.value == true -> {
                    ContentType.PRE_ROLL
                }
                currentVideo?.isPostRoll == true -> {
                    ContentType.POST_ROLL
                }
                else -> {
                    ContentType.VIDEO
                }
            }
        }

    /**
     * Probes once, lazily, whether the tagger class can be loaded at runtime; a loading failure
     * yields false instead of a crash, and isMediametrieFullySetup then returns false.
     */
    private val hasMediametrieClasses: Boolean by lazy {
        try {
            @Suppress("ForbiddenMethodCall")
            EstatStreamingBuilder::class.java
            true
        } catch (e: Throwable) {
            if (playerConfig.isMediametrieEnabled) {
                playerConfig.mediametrieEstatConfig
            }
            false
        }
    }

    /**
     * Builds the player first, then the binding that embeds playerView() in playerContainer, and
     * only then wires listeners and marks the player ready. onPlayerReady is called from here, so
     * a listener set in initPlayer can call play safely from that callback.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        playerInterface = setupPlayer(inflater, container)

        videoListAdapter = VideoListAdapter(
            requireActivity().application,
            this,
            this
        )

        binding = PlayerFragmentBinding.inflate(inflater, container, false).apply {
            vm = this@PlayerFragment.vm
            lifecycleOwner = activity
            // The subclass view is added once here; switching modes later moves binding.root
            // between containers and never re-adds this view.
            playerContainer.addView(playerView())
            videoList.recycler.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = videoListAdapter
            }
        }

        // Must come after the binding is inflated, since the observers and the seek bar listener
        // use binding and viewLifecycleOwner.
        onPlayerInitialized()
        isPlayerReady = true
        playerEventsListener?.onPlayerReady()

        // Styles the cast button before initChromeCast decides whether to hide it or attach it to
        // the cast framework.
        binding.playerControls.mediaRouteButton
            .setRemoteIndicatorDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.media_button_selector
                )
            )
        initChromeCast()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the view model is handed the config only after
        // onPlayerInitialized has already applied the starting mode.
        vm.playerInit(playerConfig)
        // Both callbacks start disabled; switchToMode and onFullScreenChanged turn them on. If the
        // host handles back itself, it must call onBackPressed instead.
        if (playerConfig.handleBackPress) {
            with(requireActivity().onBackPressedDispatcher) {
                addCallback(viewLifecycleOwner, fullScreenBackCallback)
                addCallback(viewLifecycleOwner, dedicatedModeCallback)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        estatStreaming?.onActivityResume()
        // A pre-roll in dedicated mode is restarted on resume; other content keeps the state it
        // had when paused.
        if (currentContentType == ContentType.PRE_ROLL && currentMode == DEDICATED) {
            playerInterface.play()
        }
    }

    override fun onPause() {
        super.onPause()
        estatStreaming?.onActivityPause()
    }

    /**
     * Sends STOP with the current position each time the fragment stops; notifyEstatStreamingEvent
     * drops it during a pre-roll or when analytics is off.
     */
    override fun onStop() {
        super.onStop()
        notifyEstatStreamingEvent(EstatEventType.STOP, position.toInt())
    }

    /**
     * Releases the player and detaches the cast state listener, so cast callbacks no longer reach
     * this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerInterface.destroy()
        castPlayer = null
        castContext?.removeCastStateListener(castStateListener)
        castContext = null
    }

    /**
     * Wires all view-model observers, player listeners and the seek bar, then applies the starting
     * mode. Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun onPlayerInitialized() {
        // Mute toggles come from the UI; in dedicated mode they also show the controls and restart
        // the auto-hide timer.
        vm.mutedEvent.observe(viewLifecycleOwner) { isMute ->
            playerInterface.isMute = isMute
            if (currentMode == DEDICATED) {
                vm.dedicatedControlsVisibility.value = true
                vm.dedicatedControlsJob?.cancel()
                vm.hideControlsAfterDelay()
            }
        }
        // Closing picture-in-picture pauses playback after the next mode is chosen by
        // onAuxiliaryModeClosed.
        vm.closePipEvent.observe(viewLifecycleOwner) {
            playerEventsListener?.onPipCloseClick()
            onAuxiliaryModeClosed(PIP)
            playerInterface.pause()
        }
        // Fullscreen is left first, so the dedicated mode closes from its normal layout.
        vm.closeDedicatedEvent.observe(viewLifecycleOwner) {
            if (playerInterface.isFullscreen) {
                setFullScreen(false)
            }
            onAuxiliaryModeClosed(DEDICATED)
            playerInterface.pause()
        }
        // Toggles: the player goes fullscreen only when the view model reports it is not
        // fullscreen.
        vm.fullscreenEvent.observe(viewLifecycleOwner) {
            setFullScreen(vm.isFullscreen.value == false)
        }
        // If play is pressed while the restart overlay is up, it replays the first playlist video
        // or, without playlists, the last video played. Otherwise it only sends play or pause when
        // the requested state differs from the player's, which avoids a loop with the listeners
        // that write vm.isPlaying.
        vm.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            if (isPlaying == true && vm.showRestart.value == true) {
                if (playerConfig.canHavePlaylist) {
                    videoListAdapter.firstVideo
                } else {
                    lastVideoPlayed
                }?.let { video ->
                    play(video)
                }
                vm.showRestart.value = false
            } else if (isPlaying != this.isPlaying) {
                if (isPlaying == true) {
                    playerInterface.play()
                } else {
                    playerInterface.pause()
                }
            }
        }
        vm.pipEvent.observe(viewLifecycleOwner) {
            if (vm.isFullscreen.value == true) {
                setFullScreen(false)
            }
            switchModeInterceptor(PIP)
        }
        vm.playerClickEvent.observe(viewLifecycleOwner) {
            onPlayerClick()
        }
        // Example: sources at 360, 1080 and 720 are sorted to 1080, 720, 360; a current quality of
        // 720 gives index 1. A quality not in the list gives -1, which is coerced to 0. The dialog
        // only shows when the listener does not return true.
        vm.qualityEvent.observe(viewLifecycleOwner) { observed ->
            val (sources, quality) = observed
            val safeList = sources.sortedByDescending { it.quality.height }.toTypedArray()
            val currentIndex = safeList
                .map { it.quality }
                .indexOf(quality)
                .coerceAtLeast(0)
            val listener = playerEventsListener
            if (listener?.onQualityButtonClick(safeList.asList(), currentIndex) != true) {
                QualityDialogFragment
                    .newInstance(safeList, currentIndex, qualityViewModel)
                    .show(childFragmentManager, QUALITY_CHOICE)
            }

            // Keeps the controls visible while choosing, and hides them again after 5000 ms.
            vm.dedicatedControlsJob?.cancel()
            vm.dedicatedControlsVisibility.value = true
            vm.hideControlsAfterDelay(5000L)
        }
        vm.postRollClose.observe(viewLifecycleOwner) {
            playerEventsListener?.onPostRollClose(postRollIndex)
        }
        vm.postRollClick.observe(viewLifecycleOwner) {
            playerEventsListener?.onPostRollClick(postRollIndex)
        }
        vm.showRestart.observe(viewLifecycleOwner) { show ->
            binding.coverOverlay.visibility = if (show == true) View.VISIBLE else View.INVISIBLE
        }
        // Closing the player bar works like closing picture-in-picture: the listener is told, the
        // next mode is chosen, and playback pauses.
        playerBarVm.closeBarEvent.observe(viewLifecycleOwner) {
            playerEventsListener?.onPlayerBarClose()
            onAuxiliaryModeClosed(PLAYER_BAR)
            playerInterface.pause()
        }
        playerBarVm.playerBarClickEvent.observe(viewLifecycleOwner) {
            // While a pre-roll plays and the embedded play button is hidden, clicks on the bar are
            // ignored, so they cannot open dedicated mode during the ad.
            if (currentContentType == ContentType.PRE_ROLL && vm.embeddedPlayButton.value == false) {
                return@observe
            }
            onPlayerClick()
        }
        // Observes with the fragment itself as owner, not the view, because the dialog lives in
        // childFragmentManager.
        qualityViewModel.choiceSelectedEvent.observe(this) {
            (it as IntObjectPair<*>?)
                ?.let { pair -> changeVideoQuality(pair.second as QualitySource) }
        }
        // Runs on each time tick with times in seconds. It updates the view-model position,
        // duration, bar position, seek bar and progress bar, and may show the post-roll preview.
        playerInterface.addOnTimeListener(viewLifecycleOwner) { elapsedDuration, videoDuration ->
            if (pipState == ViewDragHelper.STATE_IDLE) {
                vm.position.value = getTimePosition(elapsedDuration, videoDuration)
            }
            vm.duration.value = videoDuration.toLong()
            // getTimePosition gives elapsed time in dedicated mode and remaining time otherwise.
            // Example: 30 of 100 seconds gives 30 in dedicated mode and 70 in the bar.
            playerBarVm.position.value = getTimePosition(elapsedDuration, videoDuration)
            binding.playerControls.controlsSeekbar.run {
                max = videoDuration.toInt()
                // Converting through Duration.ofSeconds and back leaves whole seconds. Example:
                // 42.7 becomes 42, which matches the seek bar's max in seconds.
                progress =
                    Duration.ofSeconds(elapsedDuration.toLong())
                        .seconds.toInt()
                playerBarView?.updateProgressBar(progress, max)
            }

            // Check if we should show post-roll preview (last 10 seconds)
            if (elapsedDuration.toLong() >= videoDuration.toLong() - POST_ROLL_PREVIEW_SECONDS) {
                // Example: with a 120-second video, this branch is reached from 110 seconds on.
                // Zero duration is excluded because every position would pass the check; ads are
                // excluded too.
                if (vm.isAdPlaying.value == false
                    && videoDuration != 0.0
                ) {
                    triggerPostRollPreviewIfNeeded()
                }
            }

            playerEventsListener?.onVideoProgress(elapsedDuration, videoDuration)
        }
        // Each play or pause from the player updates the UI state first, then reports to the
        // tagger with the current whole-second position.
        playerInterface.addOnPlayListener {
            onVideoPlay()
            notifyEstatStreamingEvent(EstatEventType.PLAY, position.toInt())
        }
        playerInterface.addOnPauseListener {
            onVideoPause()
            notifyEstatStreamingEvent(EstatEventType.PAUSE, position.toInt())
        }
        // Post-roll and main-video completion go to separate listener callbacks; either way
        // playNext(true) continues as auto-play, so autoPlayNext can stop it.
        playerInterface.addOnCompleteListener {
            notifyEstatStreamingEvent(EstatEventType.STOP, position.toInt())
            if (currentVideo?.isPostRoll == true) {
                playerEventsListener?.onPostRollComplete(postRollIndex)
            } else {
                playerEventsListener?.onVideoComplete()
            }
            playNext(true)
        }
        playerInterface.addOnFullscreenListener { isFullscreen ->
            onFullScreenChanged(isFullscreen)
        }
        // Writes the view-model value only when it differs, so the mutedEvent observer does not
        // echo the change back to the player forever.
        playerInterface.addOnMuteListener { isMute ->
            val isMuteEvent = vm.mutedEvent.value
            if (isMuteEvent != isMute) {
                vm.mutedEvent.value = isMute
            }
            playerEventsListener?.onMuteChanged(isMute)
        }
        if (playerConfig.autoPlay) {
            playerInterface.isAutoPlay = true
        }
        // Native controls are hidden by default; only onAdPlay shows them, for the duration of an
        // ad.
        playerInterface.setControlsVisibility(false)

        // When the player is ready for the current video, both view models are started with it.
        playerInterface.addOnReadyListener {
            currentVideo?.let {
                vm.start(it)
                playerBarVm.start(it)
            }
        }
        binding.playerControls.controlsSeekbar
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only user drags seek, with the bar value in seconds. The hide timer restarts
                // only while playing, so paused controls stay up.
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    if (fromUser) {
                        playerInterface.seekTo(value.toDouble())
                        vm.dedicatedControlsJob?.cancel()
                        if (vm.isPlaying.value == true) {
                            vm.hideControlsAfterDelay(5000L)
                        }
                    }
                }

                // A drag is reported to the tagger as a pause at its start position and a play at
                // its end position.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.run {
                        notifyEstatStreamingEvent(EstatEventType.PAUSE, progress)
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.run {
                        notifyEstatStreamingEvent(EstatEventType.PLAY, progress)
                    }
                }
            })
        (getModePlayerContainer(PIP)?.parent as? DragConstraintLayout)
            ?.setViewDragStateChangedListener(object :
                DragConstraintLayout.ViewDragStateChangedListener {
                // Ends the position freeze started by a drag: once the state is idle again, the
                // position is recomputed from the player.
                override fun onViewDragStateChanged(state: Int, pipPosition: DragConstraintLayout.Position?) {
                    this@PlayerFragment.pipState = state
                    if (pipState == ViewDragHelper.STATE_IDLE) {
                        vm.position.value = getTimePosition(position, duration)
                    }
                }
            })
        // Ad events go to the open onAd* methods so subclasses can change how ads are shown.
        playerInterface.addOnAdPlayListener { onAdPlay() }
        playerInterface.addOnAdCompleteListener { onAdComplete() }
        playerInterface.addOnAdPauseListener { onAdPause() }
        playerInterface.addOnAdSkippedListener { onAdSkipped() }
        // Errors are sent to the post-roll or main-video callback according to the current video.
        playerInterface.addOnPlayErrorListener { error ->
            if (currentVideo?.isPostRoll == true) {
                playerEventsListener?.onPostRollError(postRollIndex, error)
            } else {
                playerEventsListener?.onVideoError(error)
            }
        }
        playerInterface.addOnAdErrorListener {
            playerEventsListener?.onPreRollError(it)
        }

        // Goes through the currentMode setter, so the view model learns the mode before
        // switchToMode runs. Since the current mode is then not HIDDEN, lastMode also takes the
        // starting mode.
        currentMode = playerConfig.startingMode
        switchToMode(currentMode)
    }

    /**
     * Completing and skipping an ad reset the same state. The tagger gets PLAY at 0, which is
     * where estatStreamingEventPlay may start tracking a new media.
     */
    protected open fun onAdComplete() {
        playerInterface.setControlsVisibility(false)
        vm.setAdPlaying(false)
        playerBarVm.adPlaying.value = false
        vm.isPlaying.value = playerInterface.isPlaying
        playerEventsListener?.onPreRollComplete()
        notifyEstatStreamingEvent(EstatEventType.PLAY, 0)
    }

    protected open fun onAdSkipped() {
        playerInterface.setControlsVisibility(false)
        vm.setAdPlaying(false)
        playerBarVm.adPlaying.value = false
        vm.isPlaying.value = playerInterface.isPlaying
        playerEventsListener?.onPreRollSkip()
        notifyEstatStreamingEvent(EstatEventType.PLAY, 0)
    }

    /**
     * Open so subclasses can choose whether the embedded play button appears when an ad is paused.
     */
    protected open fun updatePlayButtonOnAdPause() {
        vm.embeddedPlayButton.value = true
    }

    protected open fun onAdPause() {
        vm.isPlaying.value = playerInterface.isPlaying
        updatePlayButtonOnAdPause()
        playerInterface.setControlsVisibility(false)
        playerEventsListener?.onPreRollPause()
    }

    /**
     * A new ad clears any post-roll preview, and the native controls are shown for the ad.
     */
    protected open fun onAdPlay() {
        vm.isPlaying.value = playerInterface.isPlaying
        playerInterface.setControlsVisibility(true)
        vm.setAdPlaying(true)
        playerBarVm.adPlaying.value = true
        vm.resetPostRollPreview()
        playerBarVm.postRollVideoTitle.value = null
        playerEventsListener?.onPreRollStart()
    }

    /**
     * In dedicated mode, a pause keeps the controls visible by cancelling the auto-hide job.
     */
    protected open fun onVideoPause() {
        vm.isPlaying.value = playerInterface.isPlaying
        vm.embeddedPlayButton.value = true
        if (currentMode == DEDICATED) {
            vm.dedicatedControlsJob?.cancel()
            vm.dedicatedControlsVisibility.value = true
        }
        if (currentVideo?.isPostRoll == true) {
            playerEventsListener?.onPostRollPause(postRollIndex)
        } else {
            playerEventsListener?.onVideoPause()
        }
    }

    /**
     * Applies a seek left by changeVideoQuality once the reloaded source starts, then clears it so
     * later plays do not jump. onVideoPlay is not called for post-roll videos.
     */
    protected open fun onVideoPlay() {
        playerInterface.setControlsVisibility(false)
        vm.setAdPlaying(false)
        playerBarVm.adPlaying.value = false
        vm.isPlaying.value = playerInterface.isPlaying
        vm.embeddedPlayButton.value = false
        if (currentVideo?.isPostRoll != true) {
            playerEventsListener?.onVideoPlay()
        }
        if (seekRequested != 0.0) {
            playerInterface.seekTo(seekRequested)
        }
        seekRequested = 0.0
    }

    /**
     * Enabled only while fullscreen, through onFullScreenChanged; back then leaves fullscreen.
     */
    private val fullScreenBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            setFullScreen(false)
        }
    }

    /**
     * Enabled only in dedicated mode and not fullscreen; back closes dedicated mode without asking
     * the listener.
     */
    private val dedicatedModeCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onAuxiliaryModeClosed(DEDICATED, false)
        }
    }

    /**
     * Outside dedicated mode, a click plays if the play button is showing, and otherwise asks to
     * open dedicated mode. Inside it, the click toggles the controls, and the timer restarts only
     * when they become visible.
     */
    private fun onPlayerClick() {
        if (currentMode != DEDICATED) {
            if (vm.embeddedPlayButton.value == true) {
                playerInterface.play()
            } else {
                switchModeInterceptor(DEDICATED)
            }
        } else {
            vm.dedicatedControlsVisibility.value = vm.dedicatedControlsVisibility.value?.not()
            if (vm.dedicatedControlsVisibility.value == true) {
                vm.dedicatedControlsJob?.cancel()
                vm.hideControlsAfterDelay()
            }
        }
    }

    /**
     * Inits the player and adds it in the PlayerContainerView of the starting mode.
     */
    fun initPlayer(
        config: PlayerConfig,
        playerEventsListener: PlayerEventsListener? = null,
        fragmentManager: FragmentManager
    ) {

        // Must run before the fragment is added. The picture-in-picture view and player bar start
        // hidden. If no container exists for the starting mode, the fragment is never added.
        this.playerEventsListener = playerEventsListener
        this.playerConfig = config
        // should be added in a PlayerContainerView in your layout
        this.playerEmbedView = playerConfig.embedView

        // optional, use if you wanna allow Picture in picture capabilities
        this.playerPipView = playerConfig.pipView?.apply {
            hide()
        }
        // optional, use if you wanna allow Dedicated mode
        this.playerDedicatedView = playerConfig.dedicatedView

        // optional, use if you wanna allow PlayerBar mode
        this.playerBarView = playerConfig.playerBarView?.apply {
            hide()
        }

        getModePlayerContainer(playerConfig.startingMode)?.id?.let { id ->
            fragmentManager.beginTransaction()
                .add(id, this)
                .commit()
        }
    }

    /**
     * Lets [PlayerEventsListener.onPlayerModeChangeIntent] intercept the mode change
     */
    private fun switchModeInterceptor(@Mode mode: String) {
        // The mode changes only when the listener is absent or does not return true; a listener
        // that returns true has to switch modes itself.
        if (playerEventsListener?.onPlayerModeChangeIntent(mode) != true) {
            switchToMode(mode)
        }
    }

    /**
     * Override @switchToMode if you want to apply your own UI rules on mode change
     */
    @CallSuper
    open fun switchToMode(@Mode mode: String) {
        // The keep-screen-on flag is cleared on every switch; only switchToDedicatedPlayerView
        // sets it again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (currentMode != HIDDEN)
            lastMode = currentMode

        // Modes with no matching branch hide the view of the previous mode. getModePlayerContainer
        // still reads the old currentMode here, since currentMode is only assigned after this
        // block.
        when (mode) {
            EMBED -> {
                switchToEmbedPlayerView()
            }
            PIP -> {
                switchToPipPlayerView()
            }
            DEDICATED -> {
                switchToDedicatedPlayerView()
            }
            PLAYER_BAR -> {
                switchToPlayerBarView()
            }
            else -> {
                when (lastMode) {
                    PLAYER_BAR -> {
                        playerBarView?.hide()
                    }
                    else -> {
                        getModePlayerContainer()?.hide()
                    }
                }
            }
        }
        currentMode = mode
        // The orientation hook is on only in dedicated mode. Back is intercepted in dedicated mode
        // only when fullscreen is not handling it already.
        enableOrientationListener(currentMode == DEDICATED)
        val shouldBlockBack = currentMode != DEDICATED || fullScreenBackCallback.isEnabled
        dedicatedModeCallback.isEnabled = !shouldBlockBack

        playerEventsListener?.onPlayerModeChanged(mode)
    }

    /**
     * Override if you want to handle orientation changes during dedicated mode
     * It's a no-op by default
     */
    protected open fun enableOrientationListener(enabled: Boolean) {
        // no-op
    }

    /**
     * Unknown modes and HIDDEN have no container, so moveToModeContainer then only detaches the
     * player root.
     */
    private fun getModePlayerContainer(@Mode mode: String = currentMode): PlayerContainerView? {
        return when (mode) {
            PIP -> playerPipView
            EMBED -> playerEmbedView
            DEDICATED -> playerDedicatedView
            PLAYER_BAR -> playerBarView?.playerView()
            else -> null
        }
    }

    /**
     * Use if you wanna replace one of your PlayerContainerView without disturbing the player
     */
    fun changeModePlayerContainer(
        @Mode mode: String,
        newContainerView: PlayerContainerView
    ) {
        // PLAYER_BAR is not handled here; use changePlayerBar for it. The player moves at once
        // only if the replaced mode is the current one.
        when (mode) {
            PIP -> playerPipView = newContainerView
            EMBED -> playerEmbedView = newContainerView
            DEDICATED -> playerDedicatedView = newContainerView
        }
        if (mode == currentMode) {
            moveToModeContainer(mode)
        }
    }

    /**
     * Use if you wanna replace your PlayerBarView without disturbing the player
     */
    fun changePlayerBar(newPlayerBar: PlayerBarView) {
        // The old bar is unbound from its view model before the swap. The new bar is bound only
        // after onAttach, which binds it otherwise.
        if (playerBarView != newPlayerBar) {
            playerBarView?.removeViewModel()
            playerBarView = newPlayerBar

            if (isAttached) {
                configurePlayerBar()
                if (currentMode == PLAYER_BAR) {
                    moveToModeContainer(PLAYER_BAR)
                }
            }
        }
    }

    /**
     * Moves the player view into the container of the given mode.
     * Returns true if the player view was moved.
     */
    @CallSuper
    protected open fun moveToModeContainer(@Mode mode: String): Boolean {
        // Returns false without moving anything if the root has no parent yet. A move detaches the
        // root from its current parent and adds it to the target container, keeping the same
        // player instance.
        val playerContainer = binding.root
        val currentParent = playerContainer.parent ?: return false
        val newParent = getModePlayerContainer(mode)
        if (newParent != currentParent) {
            (playerContainer.parent as? ViewGroup)
                ?.removeView(playerContainer)
            newParent?.addView(playerContainer)
            return true
        }
        return false
    }

    /**
     * Each switch helper moves the player first and then sets the visibility of the auxiliary
     * views; the embed and dedicated containers are only shown, never hidden, here.
     */
    private fun switchToPipPlayerView() {
        moveToModeContainer(PIP)
        playerBarView?.hide()
        playerPipView?.show()
    }

    private fun switchToEmbedPlayerView() {
        moveToModeContainer(EMBED)
        playerPipView?.hide()
        playerBarView?.hide()
        playerEmbedView?.show()
    }

    /**
     * Keeps the screen on while dedicated mode is active; switchToMode clears the flag on the next
     * switch.
     */
    private fun switchToDedicatedPlayerView() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        moveToModeContainer(DEDICATED)
        playerPipView?.hide()
        playerBarView?.hide()
        playerDedicatedView?.show()
    }

    private fun switchToPlayerBarView() {
        moveToModeContainer(PLAYER_BAR)
        playerPipView?.hide()
        playerBarView?.show()
    }

    /**
     * Check if a given [Mode] is supported
     */
    fun supportsMode(@Mode mode: String): Boolean {
        // HIDDEN is always supported. Any other mode is supported only if its view was given; an
        // unknown mode gives false.
        return mode == HIDDEN ||
            when (mode) {
                PIP -> playerPipView
                EMBED -> playerEmbedView
                DEDICATED -> playerDedicatedView
                PLAYER_BAR -> playerBarView
                else -> null
            } != null
    }

    /**
     * When an auxiliary mode is closed, switch to the next mode.
     * Use [PlayerConfig.overridePlayerModeOnClose] to customize next mode depending on current mode
     */
    protected fun onAuxiliaryModeClosed(@Mode mode: String, allowIntercept: Boolean = true) {
        // The config may redirect the next mode; if it returns the closed mode itself, embed is
        // used when available, and HIDDEN otherwise. Example: closing PIP when the config answers
        // PIP goes to EMBED if an embed view exists.
        val nextMode = playerConfig.overridePlayerModeOnClose(mode).takeIf { it != mode } ?: if (supportsMode(EMBED)) {
            EMBED
        } else {
            HIDDEN
        }
        // Back-press paths pass false, so the listener cannot cancel the close.
        if (allowIntercept) {
            switchModeInterceptor(nextMode)
        } else {
            switchToMode(nextMode)
        }
    }

    /**
     * Override if you want to handle fullscreen change on player.
     */
    @CallSuper
    protected open fun onFullScreenChanged(isFullscreen: Boolean) {
        // The back callbacks follow the new state: the fullscreen one is on while fullscreen, and
        // the dedicated one only when dedicated mode is not fullscreen.
        playerEventsListener?.onFullscreenChanged(isFullscreen)
        vm.isFullscreen.value = isFullscreen
        fullScreenBackCallback.isEnabled = isFullscreen
        dedicatedModeCallback.isEnabled = currentMode == DEDICATED && !isFullscreen
    }

    /**
     * Set fullscreen for the player.
     */
    open fun setFullScreen(isFullscreen: Boolean) {
        playerInterface.isFullscreen = isFullscreen
    }

    /**
     * Elapsed seconds for the dedicated view, remaining seconds everywhere else; fractions are
     * truncated.
     */
    private fun getTimePosition(currentTime: Double, duration: Double): Long {
        return if (currentMode == DEDICATED) {
            currentTime.toLong()
        } else {
            (duration - currentTime).toLong()
        }
    }

    /**
     * Resets the ad and preview state, updates titles and playlist selection, then loads the
     * source for the selected quality. Throws if called before onCreateView finishes.
     * playlistIgnore skips playlist bookkeeping, which post-rolls rely on.
     */
    fun play(video: Video, playlistIgnore: Boolean = false) {
        if (!isPlayerReady) {
            throw Exception(
                "Player is not ready yet. " +
                    "Consider using PlayerEventsListener.onPlayerReady"
            )
        }
        // Auto-play is only ever switched on here, never off.
        if (playerConfig.autoPlay) {
            playerInterface.isAutoPlay = true
        }
        if (vm.dedicatedControlsVisibility.value == true) {
            vm.dedicatedControlsJob?.cancel()
            vm.hideControlsAfterDelay()
        }
        playerInterface.setControlsVisibility(false)
        vm.setAdPlaying(false)
        playerBarVm.adPlaying.value = false
        vm.resetPostRollPreview()
        playerBarVm.postRollVideoTitle.value = null
        vm.changeTitleAndSubtitle(video.title, video.subTitle)
        playerBarVm.videoTitle.value = video.title
        // With playlists on, the list is hidden until the adapter has placed the video. A STOP is
        // sent when the video is not the first entry, which ends tracking of the video being
        // replaced.
        if (!playlistIgnore) {
            if (playerConfig.canHavePlaylist) {
                binding.videoList.recycler.visibility = View.GONE
                val isAdded = videoListAdapter.addAtStartIfNeeded(video) {
                    val index = videoListAdapter.indexOf(video)
                    videoListAdapter.changeVideoSelection(index)
                    if (index != 0) {
                        notifyEstatStreamingEvent(
                            EstatEventType.STOP,
                            playerInterface.position.toInt()
                        )
                    }
                    binding.videoList.recycler.visibility = View.VISIBLE
                }
                if (!isAdded) {
                    if (videoListAdapter.indexOf(video) != 0) {
                        notifyEstatStreamingEvent(
                            EstatEventType.STOP,
                            playerInterface.position.toInt()
                        )
                    }
                    binding.videoList.recycler.visibility = View.VISIBLE
                }
            } else {
                // Without a playlist, only the most recent video is remembered, for the restart
                // overlay.
                lastVideoPlayed = video
            }
        }
        @Suppress("ForbiddenMethodCall")
        playerConfig.loadCoverImage(binding.coverOverlay, video.cover ?: "", coverFallback)
        // Nothing is loaded when the video has no source for the selected quality or the source
        // has no URL. The cover is loaded either way, with the black fallback when there is no
        // cover URL.
        video.getSource(vm.selectedQuality)?.let { source ->
            source.urlSource?.let { sourceUrl ->
                playerInterface.loadVideo(
                    sourceUrl,
                    video.preRollUrl,
                    playerConfig.adSource
                )
                // Restores the mute state from the view model onto the new load when the two
                // disagree.
                if (vm.mutedEvent.value != isMute) {
                    vm.mutedEvent.value?.let { playerInterface.isMute = it }
                }
                currentVideo = video
                // Example: a post-roll at postRollIndex 0 with two queued gives true. A normal
                // video gives true only if it has a post-roll URL.
                canPlayPostRoll =
                    (video.isPostRoll == true && postRollIndex < postRollVideos.size) ||
                    video.postRollUrl != null
                // Starting a normal video drops post-rolls queued for the previous one.
                if (video.isPostRoll != true) {
                    postRollVideos.clear()
                    postRollIndex = 0
                }
                fetchPostRoll()
                // Reapplies the current fullscreen state to the newly loaded video.
                setFullScreen(isFullscreen)
            }
        }
        // A video with no source for the selected quality is skipped as if it had completed in
        // auto-play.
        if (video.getSource(vm.selectedQuality) == null) {
            playNext(true)
        }
    }

    /**
     * Wraps the URL and metadata in a Video and goes through play(video), including its readiness
     * check.
     */
    fun play(
        url: String,
        title: String? = null,
        subTitle: String? = null,
        duration: Long? = 0,
        playlistIgnore: Boolean = false
    ) {
        return play(
            Video(
                title,
                subTitle,
                duration,
                url
            ),
            playlistIgnore
        )
    }

    /**
     * Ignored unless playlists are enabled. Replaces the whole list and starts its first entry.
     */
    fun play(playlist: List<Video>) {
        if (playerConfig.canHavePlaylist) {
            videoListAdapter.replace(playlist)
            videoListAdapter.firstVideo?.let { play(it) }
        }
    }

    /**
     * Appends suggestions without changing the current video; it is a no-op when playlists are
     * disabled.
     */
    fun addVideoSuggestions(videoList: List<Video>) {
        if (playerConfig.canHavePlaylist) {
            videoListAdapter.add(videoList)
        }
    }

    /**
     * Plays the next post-roll or playlist video, or shows the restart state when there is none
     */
    fun playNext(isAutoPlay: Boolean = false) {
        // Post-rolls come first. If none is queued at postRollIndex yet, nothing plays and the
        // playlist is not advanced.
        if (canPlayPostRoll) {
            return playPostRoll()
        }
        if (!playerConfig.canHavePlaylist) {
            return
        }
        // With no selection, playback is taken to be at index 0.
        val videoIndex = (videoListAdapter.playListIndex ?: 0)
        // Example: 3 items at index 2 gives 3 <= 3, so the replay state is shown. Auto-play with
        // autoPlayNext off also shows it, even when more items exist.
        val needsReplay = videoListAdapter.itemCount <= videoIndex + 1 ||
            (isAutoPlay && !playerConfig.autoPlayNext)
        // Stops the player and shows the restart overlay. In dedicated mode the controls stay
        // visible because the hide job is cancelled.
        if (needsReplay) {
            vm.isPlaying.value = false
            playerInterface.stop()
            vm.showRestart.value = true
            if (currentMode == DEDICATED) {
                vm.dedicatedControlsVisibility.value = true
                vm.dedicatedControlsJob?.cancel()
            }
        } else {
            videoListAdapter.getItem(videoIndex + 1).run {
                playerEventsListener?.onVideoNext(this)
                play(this)
            }
        }
    }

    /**
     * If the listener returns true, nothing changes. Otherwise the quality is stored for later
     * loads and the source is reloaded at the current position through seekRequested.
     */
    fun changeVideoQuality(qualitySource: QualitySource) {
        val wasIntercepted = playerEventsListener?.onQualityChanged(qualitySource) == true
        if (wasIntercepted) {
            return
        }
        vm.selectedQuality = qualitySource.quality
        qualitySource.urlSource?.let {
            seekRequested = playerInterface.position
            playerInterface.loadVideo(it)
        }
    }

    fun stop() {
        playerInterface.stop()
    }

    /**
     * Pauses the video.
     */
    fun pause() {
        playerInterface.pause()
    }

    /**
     * Plays the video. Use with caution to avoid unexpected autoplay/play triggers.
     * It is recommended to use resume instead.
     */
    @DelicatePlayerApi
    fun play() {
        playerInterface.play()
    }

    /**
     * Plays the video if the video is not in play mode
     */
    fun resume() {
        // Sends play only when not already playing, unlike the play() above it, which always sends
        // it.
        if (!playerInterface.isPlaying) {
            playerInterface.play()
        }
    }

    fun seekTo(position: Double) {
        playerInterface.seekTo(position)
    }

    /**
     * The listener hears every suggestion click, but the video is played only if it has sources.
     */
    override fun onVideoClick(video: Video) {
        playerEventsListener?.onVideoSuggestionClick(video)
        if (!video.sources.isNullOrEmpty()) {
            play(video, false)
        }
    }

    /**
     * Rotating to landscape in dedicated mode enters fullscreen; any other case leaves it.
     * setFullScreen runs only when the state would change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val shouldBeFullscreen =
            vm.playerMode.value == DEDICATED &&
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (shouldBeFullscreen != vm.isFullscreen.value) {
            setFullScreen(shouldBeFullscreen)
        }
    }

    /**
     * ChromeCast
     */
    private fun initChromeCast() {
        // With casting off, the cast button is hidden. With casting on, the button is linked to
        // the cast framework and a CastPlayer is created from the shared context.
        if (!canUseChromecast) {
            binding.playerControls.mediaRouteButton.visibility = View.GONE
        } else {
            CastButtonFactory
                .setUpMediaRouteButton(
                    requireContext().applicationContext,
                    binding.playerControls.mediaRouteButton
                )
            castContext = CastContext.getSharedInstance()?.also {
                castPlayer = CastPlayer(it)
                it.addCastStateListener(castStateListener)
            }
        }
    }

    /**
     * On connection, hands the current source URL to a session listener. An empty or missing URL
     * is turned into null, so no listener is set.
     */
    private val castStateListener = CastStateListener { state ->
        if (state == CastState.CONNECTED) {
            currentVideo?.getSource(vm.selectedQuality)?.urlSource?.ifEmpty { null }
                ?.let {
                    castPlayer?.setSessionAvailabilityListener(CastSessionListener(this, it))
                }
        }
    }

    /**
     * isAttached and the bar binding are set here, before any view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
        configurePlayerBar()
    }

    /**
     * Binds the current bar, if there is one, to playerBarVm with this fragment as owner, and
     * applies the configured progress color.
     */
    private fun configurePlayerBar() {
        playerBarView?.setViewModel(playerBarVm, this)
        playerConfig.playerBarColor?.let { color ->
            playerBarVm.progressBarColor.value = color
        }
    }

    /**
     * Handles back press when [PlayerConfig.handleBackPress] is false.
     * Returns true if the back press was consumed.
     */
    fun onBackPressed(): Boolean {
        // Only valid when handleBackPress is false, because otherwise the registered callbacks
        // already handle back; it fails with IllegalStateException when misused. Fullscreen is
        // left before dedicated mode is closed.
        check(!playerConfig.handleBackPress) { "Back press handle is already handled automatically" }
        if (playerInterface.isFullscreen) {
            setFullScreen(false)
            return true
        }
        if (currentMode == DEDICATED) {
            onAuxiliaryModeClosed(DEDICATED, false)
            return true
        }
        return false
    }

    /**
     * Language of the first configured locale. It uses the locale list on API 24 and above and the
     * single locale below that, and falls back to "en" when no context is attached.
     */
    protected val localeCode: String
        get() {
            val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context?.resources?.configuration?.locales?.get(0)?.language
            } else {
                @Suppress("DEPRECATION")
                context?.resources?.configuration?.locale?.language
            }
            return language ?: "en"
        }

    /**
     * Runs only while a post-roll is possible and the current video is not itself a post-roll.
     * fetchPostRollBlock runs on the IO dispatcher inside lifecycleScope, so it is cancelled when
     * the fragment is destroyed.
     */
    private fun fetchPostRoll() {
        if (canPlayPostRoll && currentVideo?.isPostRoll != true) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { fetchPostRollBlock() }
            }
        }
    }

    /**
     * Returns mediaFile unchanged; adParameters are not used by this default.
     */
    internal open fun getPostRollSource(mediaFile: String?, adParameters: AdParameters?): String? =
        mediaFile

    /**
     * In some cases the post-roll url can be retrieved after the start of the player.
     */
    fun fetchDelayedPostRoll(postRollUrl: String?) {
        // Ignored while a post-roll is playing. Otherwise a null URL turns post-roll playback off
        // for the current video.
        if (currentVideo?.isPostRoll == true) return
        canPlayPostRoll = postRollUrl != null
        currentVideo?.postRollUrl = postRollUrl

        fetchPostRoll()
    }

    /**
     * Shows the preview at most once per video: it needs a queued post-roll and no preview on
     * screen. play and onAdPlay reset the preview.
     */
    private fun triggerPostRollPreviewIfNeeded() {
        if (postRollVideos.isNotEmpty() && vm.postRollVideo.value == null) {
            vm.showPostRollPreview(postRollVideos[postRollIndex])
            playerBarVm.postRollVideoTitle.value = postRollVideos[postRollIndex].title
            playerEventsListener?.onPostRollPreviewShow(postRollIndex)
        }
    }

    /**
     * Plays the queued post-roll at postRollIndex, skipping playlist handling, then advances the
     * index. When the queue runs out, it is cleared and post-roll playback stops. The listener
     * gets the index that was started.
     */
    private fun playPostRoll() {
        postRollVideos.getOrNull(postRollIndex)?.let { video ->
            val startedIndex = postRollIndex
            play(video, true)
            // Advanced after play, which already computed canPlayPostRoll from the earlier index.
            postRollIndex++
            if (postRollIndex >= postRollVideos.size) {
                canPlayPostRoll = false
                postRollVideos.clear()
                postRollIndex = 0
            }
            playerEventsListener?.onPostRollStart(startedIndex)
        }
    }

    @Suppress("ForbiddenMethodCall", "TooGenericExceptionThrown")
    private fun isMediametrieFullySetup(): Boolean {
        // Disabled, unconfigured or not loadable means quietly off. Being enabled and loadable but
        // not initialized throws, so a broken setup fails loudly.
        if (!(playerConfig.isMediametrieEnabled && playerConfig.mediametrieEstatConfig != null)) {
            return false
        }
        if (!hasMediametrieClasses) {
            return false
        }
        if (!MediametrieAnalyticsUtil.isEstatAnalyticsInitialized()) {
            throw IllegalStateException(
                "Mediametrie has not been initialized properly. You need to either configure it properly in resources, or directly call initEstatAnalytics"
            )
        }
        return true
    }

    /**
     * Drops all events while a pre-roll plays or analytics is off, and sends the rest to the
     * matching notify method.
     */
    private fun notifyEstatStreamingEvent(
        event: EstatEventType,
        progress: Int = 0
    ) {
        if (isMediametrieFullySetup() && currentContentType != ContentType.PRE_ROLL) {
            when (event) {
                EstatEventType.PLAY -> estatStreamingEventPlay(progress)
                EstatEventType.PAUSE -> estatStreamingEventPause(progress)
                EstatEventType.STOP -> estatStreamingEventStop(progress)
            }
        }
    }

    /**
     * A play at position 0 for a title other than the tracked one disables the old tagger and
     * starts a new one. Post-rolls take their duration from the player; other videos take it from
     * the video metadata, with 0 if missing.
     */
    private fun estatStreamingEventPlay(position: Int) {
        val config = playerConfig.mediametrieEstatConfig ?: return
        if (!isMediametrieFullySetup()) return
        if (position == 0 && estatStreaming?.mediaName != currentVideo?.title) {
            estatStreaming?.disable()
            // The tagger reads the live position through this callback, in whole seconds.
            val callback = EstatStreamingTagger.PositionCallback {
                playerInterface.position.toInt()
            }
            val duration = if (currentContentType == ContentType.POST_ROLL) {
                playerInterface.duration.toInt()
            } else {
                currentVideo?.duration?.toInt() ?: 0
            }
            estatStreaming = MediametrieAnalyticsUtil.estatTag().streaming(
                config.estatAppSerial.serial,
                currentVideo?.title,
                0,
                currentVideo?.getSource(vm.selectedQuality)?.urlSource,
                duration,
                EstatStreamingTagger.StreamingType.REPLAY,
                callback,
                null,
                consentType = playerConfig.mediametrieEstatConfig?.consent
            )
        }
        estatStreaming?.notifyPlay(position)
    }

    private fun estatStreamingEventPause(position: Int) {
        if (!isMediametrieFullySetup()) return
        // A pause at position 0 is not reported.
        if (position != 0) {
            estatStreaming?.notifyPause(position)
        }
    }

    private fun estatStreamingEventStop(position: Int) {
        if (!isMediametrieFullySetup()) return
        estatStreaming?.notifyStop(position)
    }

    /**
     * Updates the consent for Mediametrie.
     *
     * This function configures the Mediametrie consent based on the provided [ConsentType].
     * It should be called whenever the user's consent status changes.
     *
     * @param consentType The consent type to set.
     */
    open fun updateEstatConsent(consentType: EstatStreamingTagger.ConsentType) {
        // Changes only the stored config; a tagger that already exists keeps the consent it was
        // created with.
        playerConfig.mediametrieEstatConfig?.consent = consentType
    }

    companion object {
        /**
         * How many seconds before the end the post-roll preview may appear.
         */
        private const val POST_ROLL_PREVIEW_SECONDS = 10
        private const val TAG = "PlayerFragment"
        private const val QUALITY_CHOICE = "qualityChoice"
        /**
         * Mode values checked by the Mode annotation; switchToMode, getModePlayerContainer and
         * supportsMode compare against these strings.
         */
        const val HIDDEN = "hidden"
        const val PIP = "pip"
        const val EMBED = "embed"
        const val DEDICATED = "dedicated"
        const val PLAYER_BAR = "player_bar"

        @StringDef(PIP, EMBED, DEDICATED, PLAYER_BAR, HIDDEN)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Mode
    }

    /**
     * Overload without auto-play, so autoPlayNext does not block moving to the next video.
     */
    fun playNext() {
        playNext(false)
    }

    /**
     * Called first in onCreateView; the returned interface backs every playback call in this
     * class.
     */
    protected abstract fun setupPlayer(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PlayerInterface

    /**
     * This is the ideal container where the actual player should be playing.
     * If you need to inflate the whole view and use DataBinding to access any
     * other button, then
     * inflate the view in [setupPlayer] and return the root view here.
     */
    protected abstract fun playerView(): View
}
