/*
 * Creates eStat tag wrappers. audience builds an EStatAudienceBuilder for page hits, and streaming
 * builds an EstatStreamingBuilder for playback events.
 */
package com.gardenor.analytics.mediametrie

import com.gardenor.analytics.mediametrie.audience.EStatAudienceBuilder
import com.gardenor.analytics.mediametrie.streaming.EstatStreamingBuilder
import fr.mediametrie.mesure.library.android.EstatStreamingTagger

class EStatFeature {

    fun audience(serial: String, customData: String): EStatAudienceBuilder = EStatAudienceBuilder(serial, customData)

    /**
     * The defaults match EstatStreamingBuilder's constructor, while mediaLength and
     * positionCallback must always be given. Each call constructs a new builder, and that builder
     * requests its own tagger from Estat.getStreaming.
     */
    fun streaming(
        serial: String,
        mediaName: String? = "Unknown",
        mediaVolume: Int = 100,
        mediaUrl: String? = null, mediaLength: Int,
        streamingType: EstatStreamingTagger.StreamingType = EstatStreamingTagger.StreamingType.REPLAY,
        positionCallback: EstatStreamingTagger.PositionCallback,
        config: EstatStreamingTagger.StreamingConfig? = null, consentType: EstatStreamingTagger.ConsentType? = null,
    ): EstatStreamingBuilder = EstatStreamingBuilder(serial, mediaName, mediaVolume, mediaUrl, mediaLength, streamingType, positionCallback, config, consentType)
}
