// Stand-in for the Criteo publisher SDK (not served by any registry here): a native placement.
package com.criteo.publisher.model;

public final class NativeAdUnit extends AdUnit {
    public NativeAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
