/*
 * Row holder for a video list; bind starts the cell view model with the video, then attaches it
 * and the lifecycle owner to the binding.
 */
package com.gardenor.core.player.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.gardenor.core.player.model.Video
import com.gardenor.core.player.vm.VideoCellVM
import com.gardenor.core.playerwrapper.databinding.VideoListItemBinding

class VideoListViewHolder(
    val binding: VideoListItemBinding,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(video: Video, vm: VideoCellVM) {
        vm.start(video)
        binding.vm = vm
        binding.lifecycleOwner = lifecycleOwner
        // Applies the bindings now instead of on the next frame, so a recycled row does not
        // briefly show its previous video.
        binding.executePendingBindings()
    }
}
