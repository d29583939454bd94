package com.gardenor.slideshow.interfaces;

import android.widget.ImageView;

/**
 * What the grid of a slideshow needs from its host.
 */
public interface SlideshowFragmentInterface {

    int getItemCount();

    /**
     * Shows the item at this row and column of the grid in imageView.
     */
    void bindGridImageView(ImageView imageView, int rowPosition, int columnPosition);

    /**
     * True while items beyond getItemCount() can still be loaded.
     */
    boolean hasMoreItems();

    /**
     * Starts loading the next items; called once the grid shows its last item.
     */
    void loadMoreItems();
}
