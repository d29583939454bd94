/*
 * Single callback for a click on a video in the list.
 */
package com.gardenor.core.player.adapter

import com.gardenor.core.player.model.Video

interface VideoListAdapterListener {
    fun onVideoClick(video: Video)
}
