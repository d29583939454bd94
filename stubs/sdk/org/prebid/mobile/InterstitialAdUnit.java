// Stand-in for the Prebid Mobile SDK (not served by any registry here): an interstitial ad unit; no bid ever comes back.
package org.prebid.mobile;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String configId) {
        super(configId);
    }
}
