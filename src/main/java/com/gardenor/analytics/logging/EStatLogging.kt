/*
 * Turns EStat audience and streaming taggers into Hit records passed to Logging.log. Both put the
 * tagger's serial in the event category under the same hit type. Streaming hits also carry the
 * streaming event name as label, the level and media dimensions, and media attributes converted to
 * strings.
 */
package com.gardenor.analytics.logging

import fr.mediametrie.mesure.library.android.EstatAudienceTagger
import fr.mediametrie.mesure.library.android.EstatStreamingTagger

const val MEDIAMETRIE_EVENT_TYPE = "EStat"

fun EstatAudienceTagger.log() {
    Logging.log(Hit(
            type = MEDIAMETRIE_EVENT_TYPE,
            message = Message("audience",
                    eventCategory = "serial:$serial",
                    eventAction = customData
            )
    ))
}

fun EstatStreamingTagger.log(streamingEvent: EstatStreamingTagger.StreamingEvent, position: Int = 0) {

    // Without an explicit position, the player's current position is used
    val currentPosition = (position.takeIf { it > 0 }
            ?: positionCallback?.position
            ?: 0).toString()

    Logging.log(Hit(
            type = MEDIAMETRIE_EVENT_TYPE,
            message = Message("streaming",
                    eventCategory = "serial:$serial",
                    eventLabel = streamingEvent.name,
                    dimensions = listOf("level1" to level1,
                            "level2" to level2,
                            "level3" to level3,
                            "level4" to level4,
                            "level5" to level5,
                            "mediaGenre" to mediaGenre,
                            "mediaProvider" to mediaProvider),
                    attributes = listOf("mediaName" to mediaName,
                            "mediaVolume" to mediaVolume.toString(),
                            "mediaUrl" to mediaUrl,
                            "mediaLength" to mediaLength.toString(),
                            "position" to currentPosition)
            )
    ))
}
