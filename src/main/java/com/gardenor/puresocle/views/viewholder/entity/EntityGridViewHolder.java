package com.gardenor.puresocle.views.viewholder.entity;

import android.view.View;

import com.gardenor.puresocle.R;

/**
 * Cell of a person in a grid (cell_people_grid): the same image, name and birthday as the list
 * cell, and the same click.
 */
public class EntityGridViewHolder extends EntityViewHolder {

    public static final int LAYOUT_ID = R.layout.cell_people_grid;

    public EntityGridViewHolder(View view) {
        super(view);
    }
}
