/*
 * Binds an ExoPlayer view, its interface and the full-screen handler to a lifecycle. It prepares
 * the player on create and resumes the view and handler on resume. On pause it pauses all three,
 * and on stop it pauses the view again. On destroy it tears down the handler, releases the player
 * and unregisters itself.
 */
package com.gardenor.core.player.exoplayer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.gardenor.core.player.ExoPlayerInterface
import com.gardenor.core.player.base.ExoPlayerFullScreenHandler

class ExoPlayerLifecycleObserver(
    private val playerView: StyledPlayerView,
    private val playerInterface: ExoPlayerInterface,
    private val fullScreenHandler: ExoPlayerFullScreenHandler
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Also runs when the observer is added after the owner is created, since the lifecycle
        // replays ON_CREATE to new observers.
        playerInterface.preparePlayer()
    }

    override fun onResume(owner: LifecycleOwner) {
        playerView.onResume()
        fullScreenHandler.onCustomResume(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        playerView.onPause()
        fullScreenHandler.onPause()
        playerInterface.pause()
    }

    override fun onStop(owner: LifecycleOwner) {
        playerView.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fullScreenHandler.onDestroy()
        playerInterface.releasePlayer()
        // Unregisters so the released player gets no further lifecycle callbacks.
        owner.lifecycle.removeObserver(this)
    }
}
