/*
 * Base for slideshow pages: each page records its position and item type, and reports visibility
 * changes to the nearest SlideshowFragment ancestor.
 */
package com.gardenor.slideshow.fragments;

import androidx.fragment.app.Fragment;

import com.gardenor.slideshow.adapters.SlideShowFragmentPagerAdapter;
import com.gardenor.slideshow.models.SlideshowEvent;
import com.gardenor.slideshow.models.SlideshowEventParams;

public class PagedFragment extends Fragment {

    private int mPosition = 0;
    private SlideShowFragmentPagerAdapter.ItemType type;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no parent fragment there is nothing to notify, so the event is dropped.
        if(getParentFragment() == null) {
            return;
        }
        SlideshowEventParams params = new SlideshowEventParams(this);
        params.setPosition(mPosition);
        // Sends event code 5 when the page is hidden and 4 when it becomes visible, both carrying
        // this page and its position.
        if (!isVisibleToUser) {
            getSlideshowParentFragment().onEvent(new SlideshowEvent(5, params));
        } else {
            getSlideshowParentFragment().onEvent(new SlideshowEvent(4, params));
        }
    }

    /**
     * Walks up the parent chain past intermediate fragments and returns null if no ancestor is a
     * SlideshowFragment.
     */
    protected SlideshowFragment getSlideshowParentFragment() {
        Fragment parentFragment = getParentFragment();
        while (parentFragment != null && !(parentFragment instanceof SlideshowFragment)) {
            parentFragment = parentFragment.getParentFragment();
        }
        return (SlideshowFragment) parentFragment;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public SlideShowFragmentPagerAdapter.ItemType getType() {
        return type;
    }

    public void setType(SlideShowFragmentPagerAdapter.ItemType type) {
        this.type = type;
    }
}
