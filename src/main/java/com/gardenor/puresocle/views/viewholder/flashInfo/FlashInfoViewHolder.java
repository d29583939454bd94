/*
 * Binds one flash info news to its cell through data binding, with a view model built from the
 * news and the row's position.
 */
package com.gardenor.puresocle.views.viewholder.flashInfo;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.gardenor.puresocle.databinding.CellBindingFlashInfoBinding;
import com.gardenor.puresocle.ui.viewmodel.flashinfo.FlashInfoVM;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;

/**
 * Flash info cell (cell_binding_flash_info), bound to a FlashInfoVM.
 */
public class FlashInfoViewHolder extends BaseViewHolder<NewsBase> {

    public FlashInfoViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(NewsBase flashInfo) {
        CellBindingFlashInfoBinding binding = DataBindingUtil.bind(itemView);
        // The position is read at bind time; RecyclerView gives -1 (NO_POSITION) while adapter
        // updates are still pending.
        binding.setViewModel(FlashInfoVM.build(getContext(), flashInfo, getAdapterPosition()));
        // Applies the new values at once rather than on the next frame, so a recycled cell does
        // not briefly show the previous item.
        binding.executePendingBindings();
    }
}
