/*
 * Shows a list of Video items in a RecyclerView, keeping its own mutable list as the source of
 * truth and submitting a copy after every change. A parallel list of per-cell view models carries
 * the selected state and is filled lazily during binding. Selection is tracked by playListIndex
 * and the selected view model. Clicks update the selection and then notify the listener.
 */
package com.gardenor.core.player.adapter

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.gardenor.core.player.model.Video
import com.gardenor.core.player.vm.VideoCellVM
import com.gardenor.core.playerwrapper.databinding.VideoListItemBinding

class VideoListAdapter(
    private val application: Application,
    private val lifecycleOwner: LifecycleOwner,
    var listener: VideoListAdapterListener? = null,
): ListAdapter<Video, VideoListViewHolder>(DIFF_CALLBACK) {

    /**
     * Copies of this list are passed to submitList, because ListAdapter ignores a resubmitted list
     * that is the same instance.
     */
    private val items = mutableListOf<Video>()
    /**
     * Indexed by position but filled lazily, so it can be shorter than items.
     */
    private val itemsVMs = mutableListOf<VideoCellVM>()

    var playListIndex: Int? = null
    private var selectedItemVM: VideoCellVM? = null

    val firstVideo get() = items.firstOrNull()

    fun add(items: List<Video>) {
        this.items += items
        submitList(this.items.toList())
    }

    fun add(item: Video, index: Int? = null) {
        if (index == null) this.items += item else this.items.add(index, item)
        submitList(this.items.toList())
    }

    fun addAtStartIfNeeded(item: Video, itemAddedCallback: (() -> Unit)): Boolean {
        if (!items.contains(item)) {
            this.items.add(0, item)
            // Sorting by the Boolean puts sponsored items first and keeps the existing order
            // within each group, e.g. adding non-sponsored C to [A sponsored, B] gives [A, C, B],
            // so C ends at index 1.
            if (this.items.size > 1) this.items.sortByDescending { it.isSponsored }
            val addedIndex = this.items.indexOf(item)
            // Inserts a view model only where the list reaches that index, keeping later view
            // models aligned with their items.
            if (addedIndex <= itemsVMs.size) itemsVMs.add(addedIndex, VideoCellVM(application))
            // The callback runs after the new list has been committed.
            submitList(this.items.toList(), itemAddedCallback)
            return true
        }
        return false
    }

    fun indexOf(item: Video): Int = items.indexOf(item)

    /**
     * Sponsored items come first; the view models and the selection are left as they were.
     */
    fun replace(items: List<Video>) {
        this.items.clear()
        this.items.addAll(items)
        if (this.items.size > 1) this.items.sortByDescending { it.isSponsored }
        submitList(this.items.toList())
    }

    fun clear() {
        items.clear()
        itemsVMs.clear()
        selectedItemVM = null
        playListIndex = null
        submitList(items.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListViewHolder {
        val binding = VideoListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoListViewHolder(binding, lifecycleOwner)
    }

    override fun onBindViewHolder(holder: VideoListViewHolder, position: Int) {
        // Reuses the view model stored for this position or creates one and keeps it for later
        // binds.
        val vm = itemsVMs.getOrNull(position) ?: VideoCellVM(application).also { vmv ->
            if (position < itemsVMs.size) itemsVMs.add(position, vmv) else itemsVMs.add(vmv)
        }
        holder.bind(getItem(position), vm)
        // Applies a pending selection once the selected position's cell is bound.
        if (position == playListIndex && selectedItemVM == null) {
            selectItemVM(position)
        }
        holder.binding.root.setOnClickListener {
            // Uses the holder's current adapter position.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            changeVideoSelection(currentPosition)
            listener?.onVideoClick(getItem(currentPosition))
        }
    }

    public override fun getItem(position: Int): Video = super.getItem(position)

    fun changeVideoSelection(position: Int) {
        if (position >= items.size) return
        selectItemVM(position)
    }

    private fun selectItemVM(position: Int) {
        selectedItemVM?.isSelected?.value = false
        // When no view model exists yet, playListIndex is still recorded so a later bind can apply
        // the selection.
        if (position < itemsVMs.size) {
            selectedItemVM = itemsVMs.getOrNull(position)
            selectedItemVM?.isSelected?.value = true
        }
        else selectedItemVM = null
        this.playListIndex = position
    }

    private companion object {
        @Deprecated("")
        val DIFF_CALLBACK = object: DiffUtil.ItemCallback<Video>() {
            // Both checks use equals, so an item that is no longer equal is treated as a different
            // item, not as an updated one.
            override fun areItemsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem
        }
    }
}
