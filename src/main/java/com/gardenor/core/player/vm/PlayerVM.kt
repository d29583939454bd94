/*
 * Holds the player screen's state as LiveData for the view to bind to. A mode string ("embed",
 * "pip" or "dedicated") drives the derived mode flags and the dedicated controls, position and
 * duration are read as seconds and formatted for display, and one-shot events carry clicks out to
 * the view. playerInit sets starting values from a config, and switchMode then turns sound on when
 * the dedicated mode opens, unless sound control counts as used. The post-roll preview is guarded
 * by a closed flag that only resetPostRollPreview clears.
 */
package com.gardenor.core.player.vm

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gardenor.core.player.base.BaseVM
import com.gardenor.core.player.model.PlayerConfig
import com.gardenor.core.player.model.QualitySource
import com.gardenor.core.player.model.Video
import com.gardenor.core.player.model.VideoQuality
import com.gardenor.core.player.utils.ReadableFormat
import com.gardenor.core.player.utils.changeValue
import com.gardenor.core.playerwrapper.R
import com.gardenor.util.lifecycle.SingleLiveEvent
import com.gardenor.util.lifecycle.call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

class PlayerVM(application: Application) : BaseVM<Video>(application) {

    val playerMode: MutableLiveData<String> = SingleLiveEvent<String>()
    val embedMode: LiveData<Boolean> = playerMode.map { it == "embed" }
    val pipMode: LiveData<Boolean> = playerMode.map { it == "pip" }
    val dedicatedMode: LiveData<Boolean> = playerMode.map { it == "dedicated" }

    /**
     * Joins title and subtitle with a space, so a null subtitle leaves a trailing space;
     * changeTitleAndSubtitle overwrites this value later.
     */
    val title = data.map { "${it.title} ${it.subTitle ?: ""}" }.mapToMutable { it }
    val playerClickEvent = SingleLiveEvent<Unit>()

    val pipEvent = SingleLiveEvent<Unit>()
    val pipVisibility = MutableLiveData<Boolean>()
    val qualityEvent = SingleLiveEvent<Pair<List<QualitySource>, VideoQuality>>()
    val closePipEvent = SingleLiveEvent<Unit>()
    val closeDedicatedEvent = SingleLiveEvent<Unit>()
    val fullscreenEvent = SingleLiveEvent<Unit>()
    /**
     * Starts at false so that toggling with onMute() and the icon mapping have a value to negate.
     */
    val mutedEvent = SingleLiveEvent<Boolean>().apply { value = false }
    val isPlaying = SingleLiveEvent<Boolean>().apply { value = false }
    val isAdPlaying = MutableLiveData<Boolean>()
    val postRollVideo = SingleLiveEvent<Video?>()
    /**
     * Set when the user closes the preview; showPostRollPreview is ignored until
     * resetPostRollPreview clears it.
     */
    private var postRollClosed = false

    val postRollClose = SingleLiveEvent<Unit>()
    val postRollClick = SingleLiveEvent<Unit>()

    val isFullscreen = MutableLiveData<Boolean>()
    /**
     * Becomes true once the user toggles mute, or at init when the config turns off unmuting on
     * dedicated open; while it is false, switching to dedicated forces sound on.
     */
    private var soundControlUsed = false

    var selectedQuality = VideoQuality.DEFAULT
    val position = MutableLiveData<Long>()
    val formattedPosition = position.map { formattedPosition(it) }
    val duration = MutableLiveData<Long>()
    val formattedDuration = duration.map { formattedDuration(it) }
    val mutedIcon = mutedEvent.map { muted ->
        ContextCompat.getDrawable(
            getApplication(),
            if (muted) R.drawable.ic_muted else R.drawable.ic_volume
        )
    }
    val playIcon = isPlaying.map { getPlayPauseIcon() }
    val postRollThumb = postRollVideo.map { it?.thumbnail }
    @StringRes
    private val postRollPreviewTitleResId: Int = R.string.default_postroll_title
    val postRollPreviewTitle =
        position.map {
            // Dedicated mode shows the remaining time, e.g. duration 120 and position 30 give 90;
            // other modes show the position itself, and an unknown duration gives 0.
            val time =
                if (playerMode.value == "dedicated") (duration.value ?: it).minus(it) else it
            getString(postRollPreviewTitleResId, time)
        }
    val postRollVideoTitle = postRollVideo.map { it?.title }
    val dedicatedControlsVisibility = playerMode.mapToMutable { it == "dedicated" }
    val videoListActivated = MutableLiveData<Boolean>()
    val embeddedPlayButton = MutableLiveData<Boolean>()
    val showRestart = MutableLiveData<Boolean>()
    var dedicatedControlsJob: Job? = null

    fun playerInit(config: PlayerConfig) {
        // control by view model value
        if (config.muteAtStart) {
            // Goes through the private overload so that a muted start does not set
            // soundControlUsed.
            onMute(true)
        }
        isPlaying.value = config.autoPlay
        videoListActivated.value = config.hasVideoList
        // initial values
        pipVisibility.value = config.pipView != null
        isFullscreen.value = false
        selectedQuality = config.defaultVideoQuality

        // reset the opening sound after opening dedicated player
        if (!config.unMuteOnDedicatedOpen) soundControlUsed = true
    }

    fun switchMode(mode: String) {
        playerMode.changeValue(mode)
        // If user never used the sound controller we propose sound by default in dedicated mode
        if (mode == "dedicated" && !soundControlUsed) {
            onMute(false)
        }
    }

    // When external view call a method with void(), we use a instance for this value
    fun onMute() {
        onMute(null)
        soundControlUsed = true
    }

    /**
     * A null argument toggles the current value, e.g. false becomes true.
     */
    private fun onMute(isMuted: Boolean?) {
        mutedEvent.value = isMuted ?: mutedEvent.value?.not()
    }

    private fun getPlayPauseIcon(): Drawable? =
        ContextCompat.getDrawable(
            getApplication(),
            if (isPlaying.value == true) R.drawable.ic_pause else R.drawable.ic_play
        )

    fun hideControlsAfterDelay(delay: Long = 3000) {
        // Keeps the job so that onPlayPause can cancel a pending hide.
        dedicatedControlsJob = viewModelScope.launch(Dispatchers.Main) {
            delay(delay)
            dedicatedControlsVisibility.value = false
        }
    }

    fun setAdPlaying(adPlaying: Boolean) {
        isAdPlaying.value = adPlaying
        // Only hides the embedded play button; passing false leaves it as it was.
        if (adPlaying) embeddedPlayButton.value = false
    }

    fun changeTitleAndSubtitle(title: String?, subTitle: String?) {
        this.title.value = "${title ?: ""} ${subTitle ?: ""}"
    }

    private fun formattedDuration(duration: Long): String {
        // Prefixes " / " so the text can follow the formatted position.
        return " / ${ReadableFormat.minuteSecond(Duration.ofSeconds(duration))}"
    }

    private fun formattedPosition(position: Long): String {
        return (ReadableFormat.minuteSecond(Duration.ofSeconds(position)))
    }

    fun onPip() = pipEvent.call()

    fun onClosePip() = closePipEvent.call()

    fun onQualityChange() =
        qualityEvent.changeValue(data.value?.sources.orEmpty() to selectedQuality)

    fun onFullScreen() = fullscreenEvent.call()

    fun onCloseFull() = closeDedicatedEvent.call()

    fun onPlayerClick() = playerClickEvent.call()

    fun onPlayPause() {
        // Toggling cancels any pending hide, and a new 3-second hide is scheduled only when
        // playback resumes, so the controls stay visible while paused.
        isPlaying.value = isPlaying.value?.not()
        dedicatedControlsJob?.cancel()
        if (isPlaying.value == true) {
            hideControlsAfterDelay()
        }
    }

    override fun start(params: Video) {
        super.start(params)
        // Keeps the chosen quality when the video has a source for it; otherwise takes the quality
        // of the lowest source by its natural order, and otherwise leaves it unchanged.
        selectedQuality =
            params.getSource(selectedQuality)?.quality
                ?: params.sources?.minOrNull()?.quality ?: selectedQuality
    }

    fun resetPostRollPreview() {
        postRollClosed = false
        postRollVideo.changeValue(null)
    }

    fun onClosePostRollPreview() {
        postRollClosed = true
        postRollClose.call()
        postRollVideo.changeValue(null)
    }

    fun showPostRollPreview(video: Video) {
        // After a close, new previews stay hidden until a reset.
        if (!postRollClosed) {
            postRollVideo.changeValue(video)
        }
    }

    fun onClickPostRollPreview() {
        postRollClick.call()
    }
}
