/*
 * Wraps an eStat streaming tagger that is created once in the constructor, and lets callers report
 * playback and adjust media settings. Every tagger call goes through a safe call, so those calls
 * do nothing when creation failed on a Play services module loading error. notifyPlay, notifyPause
 * and notifyStop pass through notifyEvent and drop a repeat of the previous event kind, which is
 * tracked in lastEventType. notifyEvent sends only while eStat is enabled and logs in debug
 * builds.
 */
package com.gardenor.analytics.mediametrie.streaming

import com.google.android.gms.dynamite.DynamiteModule
import com.gardenor.analytics.MediametrieAnalyticsUtil
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.log
import fr.mediametrie.mesure.library.android.Estat
import fr.mediametrie.mesure.library.android.EstatStreamingTagger

class EstatStreamingBuilder @JvmOverloads constructor(
    serial: String,
    mediaName: String? = "Unknown",
    mediaVolume: Int = 100,
    mediaUrl: String? = null,
    mediaLength: Int,
    streamingType: EstatStreamingTagger.StreamingType = EstatStreamingTagger.StreamingType.REPLAY,
    positionCallback: EstatStreamingTagger.PositionCallback,
    config: EstatStreamingTagger.StreamingConfig? = null,
    consentType: EstatStreamingTagger.ConsentType? = null
) {

    /**
     * This is read from the tagger rather than the constructor argument, so it is null when the
     * tagger could not be created.
     */
    val mediaName: String?
        get() = streaming?.mediaName

    /**
     * Null when Estat.getStreaming failed with a Dynamite module loading error.
     */
    private val streaming: EstatStreamingTagger?

    private var lastEventType: EventType? = null

    init {
        var staging: EstatStreamingTagger? = null
        try {
            staging = Estat.getStreaming(serial, mediaName, mediaVolume, mediaUrl, mediaLength, streamingType, positionCallback, config, consentType)
        } catch (e: RuntimeException) {
            // A missing Play services module leaves tagging disabled instead of crashing
            if (e.cause !is DynamiteModule.LoadingException) {
                // Any other RuntimeException propagates out of the constructor, including one with
                // no cause.
                throw e
            }
        }
        streaming = staging
    }

    @JvmOverloads
    fun notifyEvent(streamingEvent: EstatStreamingTagger.StreamingEvent, position: Int = 0) {
        if (MediametrieAnalyticsUtil.isEstatAnalyticsEnabled) {
            // A position of 0 or less uses the overload without a position, so the default of 0
            // means no position is sent.
            if (position > 0) {
                streaming?.notifyEvent(streamingEvent, position)
            } else {
                streaming?.notifyEvent(streamingEvent)
            }
        }
        if (TagConfig.DEBUG) {
            // Logging depends only on the debug flag, so events are logged even when sending is
            // disabled.
            streaming?.let { it.log(streamingEvent, position) }
        }
    }

    fun setVariable(position: Int, variable: String?): EstatStreamingBuilder {
        // Positions 1 to 11 map to setNewLevel1 through setNewLevel11. Any other position changes
        // nothing, and the builder is still returned for chaining.
        when (position) {
            1 -> streaming?.setNewLevel1(variable)
            2 -> streaming?.setNewLevel2(variable)
            3 -> streaming?.setNewLevel3(variable)
            4 -> streaming?.setNewLevel4(variable)
            5 -> streaming?.setNewLevel5(variable)
            6 -> streaming?.setNewLevel6(variable)
            7 -> streaming?.setNewLevel7(variable)
            8 -> streaming?.setNewLevel8(variable)
            9 -> streaming?.setNewLevel9(variable)
            10 -> streaming?.setNewLevel10(variable)
            11 -> streaming?.setNewLevel11(variable)
        }
        return this
    }

    fun setMediaVolume(volume: Int) {
        streaming?.setMediaVolume(volume)
    }

    fun setMediaLength(length: Int) {
        streaming?.setMediaLength(length)
    }

    fun setNetMeasurement(measurement: String) {
        streaming?.setNetMeasurement(measurement)
    }

    fun disable() {
        streaming?.disable()
    }

    fun snooze() {
        streaming?.snooze()
    }

    fun wakeup() {
        streaming?.wakeup()
    }

    fun onActivityPause() {
        streaming?.onActivityPause()
    }

    fun onActivityResume() {
        streaming?.onActivityResume()
    }

    @JvmOverloads
    fun notifyPlay(position: Int = 0) {
        // Example: the calls notifyPlay, notifyPlay, notifyPause send PLAY once and then PAUSE.
        // lastEventType is updated even when analytics is disabled or the tagger is null, so a
        // suppressed event still blocks the next duplicate.
        if (lastEventType != EventType.PLAY) {
            notifyEvent(EstatStreamingTagger.StreamingEvent.PLAY, position)
            lastEventType = EventType.PLAY
        }
    }

    @JvmOverloads
    fun notifyPause(position: Int = 0) {
        if (lastEventType != EventType.PAUSE) {
            notifyEvent(EstatStreamingTagger.StreamingEvent.PAUSE, position)
            lastEventType = EventType.PAUSE
        }
    }

    @JvmOverloads
    fun notifyStop(position: Int = 0) {
        if (lastEventType != EventType.STOP) {
            notifyEvent(EstatStreamingTagger.StreamingEvent.STOP, position)
            lastEventType = EventType.STOP
        }
    }

    private enum class EventType {
        PLAY,
        PAUSE,
        STOP
    }

    private companion object {
        @Deprecated("")
        private const val TAG = "EstatStreamingBuilder"
    }
}
