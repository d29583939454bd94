/*
 * Scroll callbacks and direct calls both run checkForMore, which compares the layout manager's
 * last visible position with the host's item count; mRequestedAtCount is the only state and
 * remembers the count at the last request.
 */
package com.gardenor.slideshow.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.slideshow.interfaces.SlideshowFragmentInterface;

/**
 * Asks the slideshow for more items once the last one is on screen, once per item count.
 */
public class SlideShowPagingScrollListener extends RecyclerView.OnScrollListener {

    private final SlideshowFragmentInterface mSlideshow;
    private final LinearLayoutManager mLayoutManager;
    /**
     * -1 matches no item count, so the first check can request.
     */
    private int mRequestedAtCount = -1;

    public SlideShowPagingScrollListener(SlideshowFragmentInterface slideshow, LinearLayoutManager layoutManager) {
        mSlideshow = slideshow;
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        checkForMore();
    }

    public void checkForMore() {
        int count = mSlideshow.getItemCount();
        // E.g. with 20 items and position 19 visible, it requests once, and later scrolls wait
        // until the count changes; with 0 items the last visible position is -1, which also
        // passes.
        if (mSlideshow.hasMoreItems() && count != mRequestedAtCount
                && mLayoutManager.findLastVisibleItemPosition() >= count - 1) {
            mRequestedAtCount = count;
            mSlideshow.loadMoreItems();
        }
    }
}
