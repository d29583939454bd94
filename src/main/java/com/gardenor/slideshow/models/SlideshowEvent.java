package com.gardenor.slideshow.models;

/**
 * Something that happened in a slideshow, given to SlideshowFragment.onEvent. Types: 0 pre-roll ad shown,
 * 1 pre-roll ad clicked, 4 page shown, 5 page hidden, 6 page destroyed, 7 item selected (params: its
 * position), 9 swipe to the next page, 10 swipe to the previous page.
 */
public class SlideshowEvent {

    private final int mType;
    private final SlideshowEventParams mParams;

    public SlideshowEvent(int type) {
        this(type, null);
    }

    public SlideshowEvent(int type, SlideshowEventParams params) {
        mType = type;
        mParams = params;
    }

    public int getType() {
        return mType;
    }

    /**
     * Null for the types that carry none (0, 1, 9, 10).
     */
    public SlideshowEventParams getParams() {
        return mParams;
    }
}
