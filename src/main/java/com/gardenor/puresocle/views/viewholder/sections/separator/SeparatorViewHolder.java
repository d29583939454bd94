package com.gardenor.puresocle.views.viewholder.sections.separator;

import android.view.View;

import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;

/**
 * A separator line between two sections (cell_separator); its colour is set by the sections
 * delegate.
 */
public class SeparatorViewHolder extends BaseViewHolder {

    public SeparatorViewHolder(View itemView) {
        super(itemView);
    }
}
