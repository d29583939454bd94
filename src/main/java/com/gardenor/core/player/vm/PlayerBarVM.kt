/*
 * Turns a Video's title and subtitle into bar texts and swaps both for ad forms while adPlaying is
 * true. It also builds a post-roll preview text from a next-video title and the current position.
 * Bar clicks and close taps are sent through single-shot events.
 */
package com.gardenor.core.player.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.gardenor.core.player.base.BaseVM
import com.gardenor.core.player.model.Video
import com.gardenor.core.player.view.PlayerBarText
import com.gardenor.util.lifecycle.SingleLiveEvent
import com.gardenor.util.lifecycle.call

class PlayerBarVM(application: Application) : BaseVM<Video>(application) {

	val videoTitle = data.mapToMutable { it.title }
	private val videoSubTitle: LiveData<String> = data.map(mapVideoSubTitle())
	val adPlaying = MutableLiveData<Boolean>()
	/**
	 * Emits only once both videoTitle and adPlaying hold a value; during an ad the title becomes
	 * an argument-less Parameter flagged true.
	 */
	val title: LiveData<PlayerBarText> = videoTitle.switchMap { title ->
		adPlaying.map { hasAd ->
			if (hasAd) PlayerBarText.Parameter(emptyArray<Any>(), true) else PlayerBarText.String(title)
		}
	}
	/**
	 * An ad hides the subtitle as None, and a null subTitle shows as an empty string.
	 */
	val subTitle: LiveData<PlayerBarText> = videoSubTitle.switchMap { subTitle ->
		adPlaying.map { hasAd ->
			if (hasAd) PlayerBarText.None else PlayerBarText.String(subTitle)
		}
	}
	val titleMaxLines: LiveData<Int> = adPlaying.map(mapTitleMaxLines())
	val progressBarColor = MutableLiveData<Int?>(null)
	val position = MutableLiveData<Long>()
	val postRollVideoTitle = MutableLiveData<String?>()
	/**
	 * A null title gives None; otherwise position 5000 and title "Next" give Parameter(["5000",
	 * "Next"]).
	 */
	val postRollPreviewTitle: LiveData<PlayerBarText> = postRollVideoTitle.switchMap { title ->
		position.map { currentPosition ->
			if (title == null) PlayerBarText.None
			else PlayerBarText.Parameter(arrayOf<Any>(currentPosition.toString(), title))
		}
	}
	val playerBarClickEvent = SingleLiveEvent<Unit>()
	val closeBarEvent = SingleLiveEvent<Unit>()

	fun onBarClick() {
		playerBarClickEvent.call()
	}

	fun onCloseBar() {
		closeBarEvent.call()
	}

	private fun mapVideoSubTitle(): (Video) -> String = { it.subTitle.orEmpty() }

	/**
	 * The ad text may take two lines; a video title keeps one, above its subtitle.
	 */
	private fun mapTitleMaxLines(): (Boolean) -> Int = { hasAd -> if (hasAd) 2 else 1 }
}
