package com.gardenor.puresocle.views.viewholder.sections.title;

import android.view.View;

import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;

/**
 * A section title row, whose cell is a ListingHeader.
 */
public class TitleViewHolder extends BaseViewHolder {

    public TitleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param more the "more" label, null for none
     */
    public void bind(String title, String more) {
        ListingHeader header = (ListingHeader) itemView;
        header.setTitle(title);
        header.setTitleMore(more);
    }
}
