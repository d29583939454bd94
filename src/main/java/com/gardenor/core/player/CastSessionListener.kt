/*
 * When a cast session becomes available, loads the fragment's source URI into its cast player as
 * an MP4 item and starts playback; losing the session does nothing.
 */
package com.gardenor.core.player

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener

internal class CastSessionListener(private val fragment: PlayerFragment, private val source: String) : SessionAvailabilityListener {
    override fun onCastSessionAvailable() {
        fragment.castPlayer?.setMediaItem(
            MediaItem.Builder()
                .setUri(source)
                .setMimeType("video/mp4")
                .build())
        // Both calls are skipped when the fragment has no cast player.
        fragment.castPlayer?.play()
    }

    override fun onCastSessionUnavailable() {

    }

}
