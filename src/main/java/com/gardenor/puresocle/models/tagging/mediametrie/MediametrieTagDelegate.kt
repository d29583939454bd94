/*
 * Builds a replay streaming measurement tag for a media item: a config holding the media legend
 * and a fixed platform label is passed, with the media's name, url and length, to the estat
 * streaming call, and seven numbered variables are then set on the result.
 */
package com.gardenor.puresocle.models.tagging.mediametrie

import android.content.Context

import com.gardenor.analytics.TagManager
import com.gardenor.analytics.mediametrie.streaming.EstatStreamingBuilder
import com.gardenor.puresocle.R
import com.gardenor.puresoclesdk.model.`object`.Media

import fr.mediametrie.mesure.library.android.EstatStreamingTagger

object MediametrieTagDelegate {
    /**
     * Variables 3 and 4 come from the first entity only; 5 and 6 join every tag or entity id with
     * the default ", " separator, so ids 4 and 9 give "4, 9", and a null list yields null. The
     * position callback returns -1 on every call.
     */
    fun streaming(context: Context, media: Media, origin: String, mediaLength: Int): EstatStreamingBuilder =
        EstatStreamingTagger.StreamingConfig().apply {
            // The legend is used both as config level1 and as the media name.
            level1 = media.legend
            level4 = "android-app"
        }.let { config ->
            TagManager.estat().streaming(
                serial = context.getString(R.string.mediametrie_id),
                mediaName = media.legend,
                mediaUrl = media.url,
                mediaLength = mediaLength,
                streamingType = EstatStreamingTagger.StreamingType.REPLAY,
                positionCallback = { -1 },
                config = config
            )
                .setVariable(1, origin)
                .setVariable(2, media.id.toString())
                .setVariable(3, media.entities?.firstOrNull()?.id?.toString())
                .setVariable(4, media.entities?.firstOrNull()?.name)
                .setVariable(5, media.tags?.joinToString { it.id.toString() })
                .setVariable(6, media.entities?.joinToString { it.id.toString() })
                .setVariable(7, media.url)
        }
}
