/*
 * Runs the Dailymotion web player inside the shared player fragment. setupPlayer builds the
 * full-screen handler and registers the inner lifecycle observer, then returns an interface
 * wrapping a PlayerWebView from createPlayerView; the same factory builds any replacement view.
 * The ad and video callbacks record whether something is playing. moveToModeContainer reads that
 * state before delegating the move and restarts playback afterwards. fullScreenHandler and
 * lifecycleObserver are lateinit, so setupPlayer must run before any callback that uses them.
 */
package com.gardenor.core.player.dailymotion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dailymotion.android.player.sdk.PlayerWebView
import com.gardenor.core.player.DailymotionPlayerInterface
import com.gardenor.core.player.PlayerFragment
import com.gardenor.core.player.PlayerInterface
import com.gardenor.core.player.base.DailymotionFullScreenHandler
import com.gardenor.core.player.model.AdParameters
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView

class DailymotionPlayerFragment : PlayerFragment() {

    override val canUseChromecast = false

    // Resolved on each access since the player interface is created later than the fragment
    private val playerView: PlayerWebView
        get() {
            // The cast succeeds for the interface built in setupPlayer, which is always a
            // DailymotionPlayerInterface subclass.
            return (playerInterface as DailymotionPlayerInterface).playerView
        }
    private lateinit var fullScreenHandler: DailymotionFullScreenHandler
    private lateinit var lifecycleObserver: LifecycleObserver
    /**
     * Set by onAdPlay and cleared on skip or completion; moveToModeContainer counts an ad in
     * progress as playing.
     */
    private var isInAd = false
    /**
     * Null until the first play or pause callback; while null, moveToModeContainer falls back to
     * the web view's videoPaused flag.
     */
    private var playing: Boolean? = null

    override fun setupPlayer(inflater: LayoutInflater, container: ViewGroup?): PlayerInterface {
        fullScreenHandler = DailymotionFullScreenHandler(requireActivity(), playerConfig.defaultOrientation).apply { attach(lifecycle) }
        lifecycleObserver = LifecycleObserver()
        lifecycle.addObserver(lifecycleObserver)
        // The anonymous subclass builds any replacement view with the same layout rules, using the
        // original view's context.
        return object : DailymotionPlayerInterface(createPlayerView(requireContext(), container)) {
            override fun recreatePlayerView(original: PlayerWebView, container: ViewGroup?) =
                createPlayerView(original.context, container)
        }
    }

    private fun createPlayerView(context: Context, container: ViewGroup?) = PlayerWebView(context).apply {
        // In a ConstraintLayout the view fills the parent and is pinned to its top; any other
        // container gets plain match-parent params.
        layoutParams = when (container) {
            is ConstraintLayout -> ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                topToTop = PARENT_ID
            }

            else -> ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun playerView(): View = playerView

    override fun onAdPlay() {
        super.onAdPlay()
        isInAd = true
    }

    override fun onAdSkipped() {
        super.onAdSkipped()
        isInAd = false
    }

    override fun onAdComplete() {
        super.onAdComplete()
        isInAd = false
    }

    override fun onVideoPause() {
        super.onVideoPause()
        playing = false
    }

    override fun onVideoPlay() {
        super.onVideoPlay()
        playing = true
        // Right after playback starts, the observer may pause it again if the host lifecycle is
        // stopped.
        lifecycleObserver.onPlay()
    }

    override fun onFullScreenChanged(fullscreen: Boolean) {
        super.onFullScreenChanged(fullscreen)
        fullScreenHandler.onFullScreenChanged(fullscreen)
    }

    override fun setFullScreen(fullscreen: Boolean) {
        super.setFullScreen(fullscreen)
        // Also forwards the change to the handler when full screen is set through this method
        // rather than reported by the player.
        onFullScreenChanged(fullscreen)
    }

    override fun moveToModeContainer(mode: String): Boolean {
        // Example: no ad, playing still null and videoPaused false gives wasPlaying = true.
        val wasPlaying = isInAd || (playing ?: !playerView.videoPaused)
        // Read before the move, because the base class call below may change the player's state.
        val isEnded = playerView.isEnded
        val containerView = rootView.parent as? PlayerContainerView
        // The bar view wrapping the container when there is one, the container otherwise
        val outerView: View? = (containerView?.parent as? PlayerBarView) ?: containerView
        // True when the outer view exists but is not VISIBLE (INVISIBLE or GONE).
        val hasBeenFullscreen = outerView != null && outerView.visibility != View.VISIBLE
        val hasMovedContainer = super.moveToModeContainer(mode)
        // Example: mode is not HIDDEN, playing = true, not ended, the move returns false but the
        // outer view is GONE, so play() is called.
        if(mode != HIDDEN && wasPlaying && !isEnded && (hasMovedContainer || hasBeenFullscreen)) {
            playerInterface.play()
        }
        // The caller gets the base result whether or not playback was restarted.
        return hasMovedContainer
    }

    /**
     * mediaFile is ignored; the source is null when adParameters is null.
     */
    override fun getPostRollSource(mediaFile: String?, adParameters: AdParameters?): String? =
        adParameters?.dailymotionId

    // No-op: the play button is left unchanged when an ad is paused
    override fun updatePlayButtonOnAdPause() = Unit

    private inner class LifecycleObserver : DefaultLifecycleObserver, LifecycleEventObserver {

        /**
         * Target state of the last lifecycle event; null before any event arrives.
         */
        private var currentState: Lifecycle.State? = null
        private var isPaused = false

        override fun onResume(owner: LifecycleOwner) {
            isPaused = false
            playerView.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            isPaused = true
            playerView.onPause()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Releases the web view, but this observer stays registered on the lifecycle.
            playerView.release()
        }

        // Pauses the video again when playback starts while the lifecycle is paused and below STARTED
        fun onPlay() {
            val state = currentState
            // After ON_PAUSE the target state is STARTED, so nothing happens. After ON_STOP it is
            // CREATED, below STARTED, and with isPaused true the video is paused.
            if (state == null || state < Lifecycle.State.STARTED) {
                if (isPaused) {
                    playerView.pause()
                }
            }
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            currentState = event.targetState
        }
    }
}
