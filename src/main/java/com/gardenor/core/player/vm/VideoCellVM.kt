/*
 * Exposes one Video, held in data, as separate LiveData fields for a list cell. Each field is
 * mapped so that a null video gives null. A selection flag picks the cell's background colour
 * resource.
 */
package com.gardenor.core.player.vm

import android.app.Application
import androidx.lifecycle.LiveData
import com.gardenor.core.player.base.BaseVM
import com.gardenor.core.player.model.Video
import com.gardenor.core.playerwrapper.R
import com.gardenor.util.lifecycle.SingleLiveEvent
import com.gardenor.util.lifecycle.map

class VideoCellVM(application: Application) : BaseVM<Video>(application) {
    val thumbnail: LiveData<String?> = data.map {
        it?.thumbnail
    }
    val title: LiveData<String?> = data.map {
        it?.title
    }
    val duration: LiveData<String?> = data.map {
        it?.formattedDuration
    }
    /**
     * Starts false, so backgroundColor has a value before any selection is made.
     */
    val isSelected = SingleLiveEvent<Boolean>().apply { value = false }
    val backgroundColor: LiveData<Int> = isSelected.map {
        getBackgroundColor(it)
    }
    /**
     * Returns a colour resource id rather than a resolved colour, so observers must resolve it.
     */
    private fun getBackgroundColor(isSelected: Boolean) = if (isSelected) {
        R.color.selected_item_list_background_color
    } else {
        R.color.dedicated_player_background_color
    }
    val isSponsored: LiveData<Boolean?> = data.map {
        it?.isSponsored
    }
}
