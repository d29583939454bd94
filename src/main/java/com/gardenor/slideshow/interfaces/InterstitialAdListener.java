package com.gardenor.slideshow.interfaces;

/**
 * Answer to SlideshowFragment.requestInterstitialAd. Either method may be called from any thread.
 */
public interface InterstitialAdListener {

    void onAdFetched();

    /**
     * No ad could be shown: the slideshow then drops its ad slides.
     */
    void onAdError();
}
