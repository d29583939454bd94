package com.gardenor.puresocle.views.viewholder.news;

import android.view.View;

/**
 * News cell of the lists, on the cell_news_small layout.
 */
public class SmallNewsViewHolder extends NewsViewHolder {

    public SmallNewsViewHolder(View view) {
        super(view);
    }
}
