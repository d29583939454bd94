package com.gardenor.puresocle.views.viewholder.sections.header;

import android.view.View;
import android.view.ViewGroup;

import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;

/**
 * A list row whose cell is an empty frame that shows a view built elsewhere (a header, a home
 * block).
 */
public class ContainerViewHolder extends BaseViewHolder {

    public ContainerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows content in the row in place of what it showed; the view leaves its former parent.
     */
    public void bind(View content) {
        ViewGroup container = (ViewGroup) itemView;
        if (content.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content);
    }
}
