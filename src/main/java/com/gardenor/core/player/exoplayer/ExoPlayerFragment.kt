/*
 * Runs an ExoPlayer view inside the shared player fragment. setupPlayer inflates a
 * StyledPlayerView and wraps it in an ExoPlayerInterface with the locale code. It also registers
 * an ExoPlayerLifecycleObserver that prepares, pauses and releases the player. Full-screen and
 * orientation-listener changes go to the base class first, then to the handler. Both fields are
 * lateinit, so setupPlayer must run first.
 */
package com.gardenor.core.player.exoplayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.gardenor.core.player.ExoPlayerInterface
import com.gardenor.core.player.PlayerFragment
import com.gardenor.core.player.PlayerInterface
import com.gardenor.core.player.base.ExoPlayerFullScreenHandler
import com.gardenor.core.playerwrapper.databinding.ExoplayerViewBinding

class ExoPlayerFragment : PlayerFragment() {
    private lateinit var playerView: StyledPlayerView
    private lateinit var fullScreenHandler: ExoPlayerFullScreenHandler

    override fun setupPlayer(inflater: LayoutInflater, container: ViewGroup?): PlayerInterface {
        fullScreenHandler = ExoPlayerFullScreenHandler(requireActivity(), playerConfig.defaultOrientation)
        // Inflated without attaching to container; the view is handed out later through
        // playerView().
        playerView = ExoplayerViewBinding.inflate(inflater, container, false).player
        with(ExoPlayerInterface(playerView, localeCode)) {
            // The observer is registered on the fragment lifecycle before the interface is
            // returned.
            lifecycle.addObserver(ExoPlayerLifecycleObserver(playerView, this, fullScreenHandler))
            return this
        }
    }

    override fun playerView(): View {
        return playerView
    }

    override fun onFullScreenChanged(fullscreen: Boolean) {
        super.onFullScreenChanged(fullscreen)
        fullScreenHandler.onFullScreenChanged(fullscreen)
    }

    override fun enableOrientationListener(enable: Boolean) {
        super.enableOrientationListener(enable)
        // Keeps the handler's orientation listening in step with the base class setting.
        fullScreenHandler.enableOrientationListener = enable
    }
}
