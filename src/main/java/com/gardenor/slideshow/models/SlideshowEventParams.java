package com.gardenor.slideshow.models;

import androidx.fragment.app.Fragment;

public class SlideshowEventParams {

    private final Fragment mFragment;
    private int mPosition;

    /**
     * @param fragment the page or fragment the event is about; may be null when it is not created yet
     */
    public SlideshowEventParams(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
