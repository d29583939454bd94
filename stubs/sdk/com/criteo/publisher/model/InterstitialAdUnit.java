// Stand-in for the Criteo publisher SDK (not served by any registry here): an interstitial placement.
package com.criteo.publisher.model;

public final class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
