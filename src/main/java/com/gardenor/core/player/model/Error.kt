/*
 * Converts failures from the playback library, the ads SDK and a plain string into one Error
 * holding a message and optional code text. Every factory accepts null and then returns an Error
 * whose fields are null.
 */
package com.gardenor.core.player.model

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException

data class Error(val message: String?, val exception: String? = null) {
    companion object {
        internal fun fromExoPlayerException(error: PlaybackException?): Error {
            // Each typed accessor is called only for its matching type, so the message comes from
            // that cause. Other types and non-ExoPlaybackException errors use the exception's own
            // message.
            return Error(message = if (error is ExoPlaybackException) {
                when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> error.sourceException.message
                    ExoPlaybackException.TYPE_RENDERER -> error.rendererException.message
                    ExoPlaybackException.TYPE_UNEXPECTED -> error.unexpectedException.message
                    else -> error.message
                }
            } else {
                error?.message
            })
        }

        internal fun fromExoAdErrorEvent(error: AdErrorEvent?): Error {
             return Error(
                 message = error?.error?.message,
                 exception = error?.error?.errorCode?.toString()
             )
        }

        internal fun fromDailymotionPayload(error: String?): Error {
            return Error(message = error)
        }
    }
}
