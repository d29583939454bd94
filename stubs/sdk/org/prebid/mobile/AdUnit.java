// Stand-in for the Prebid Mobile SDK (not served by any registry here): an ad unit whose demand request never gets a bid; the listener hears NO_BIDS on the main thread and the ad request is left as it was.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

public abstract class AdUnit {
    private final String configId;

    AdUnit(String configId) {
        this.configId = configId;
    }

    public void fetchDemand(Object adObj, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
