package com.gardenor.slideshow.interfaces;

/**
 * Answer to SlideshowFragment.requestNativeAd. Either method may be called from any thread.
 */
public interface NativeAdListener {

    /**
     * @param response the ad as JSON, read by PreRollAdModel
     */
    void onAdFetched(String response);

    void onAdError();
}
