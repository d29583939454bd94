package com.gardenor.slideshow.errors;

/**
 * A fault of the slideshow, reported to SlideshowFragment.onError.
 */
public class SlideshowError extends Exception {

    public SlideshowError(String message) {
        super(message);
    }
}
