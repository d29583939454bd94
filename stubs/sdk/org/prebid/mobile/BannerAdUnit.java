// Stand-in for the Prebid Mobile SDK (not served by any registry here): a banner ad unit keeping its sizes; no bid ever comes back.
package org.prebid.mobile;

import java.util.LinkedHashSet;
import java.util.Set;

public class BannerAdUnit extends AdUnit {
    private final Set<String> sizes = new LinkedHashSet<>();

    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
        addAdditionalSize(width, height);
    }

    public void addAdditionalSize(int width, int height) {
        sizes.add(width + "x" + height);
    }
}
