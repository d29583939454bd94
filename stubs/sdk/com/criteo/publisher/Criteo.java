// Stand-in for the Criteo publisher SDK (not served by any registry here): keeps the ad units it is started with; bids never come back.
package com.criteo.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.criteo.publisher.model.AdUnit;
import java.util.ArrayList;
import java.util.List;

public final class Criteo {
    @Nullable private static Criteo instance;

    private final String publisherId;
    private final List<AdUnit> adUnits;

    private Criteo(String publisherId, List<AdUnit> adUnits) {
        this.publisherId = publisherId;
        this.adUnits = adUnits;
    }

    /** Throws IllegalStateException until a Builder has initialised the SDK. */
    public static Criteo getInstance() {
        if (instance == null) throw new IllegalStateException("Criteo SDK is not initialized");
        return instance;
    }

    /** Answers on the main thread with no bid: there is no bidder here. */
    public void loadBid(AdUnit adUnit, BidResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(null));
    }

    /** A null bid leaves the ad object unchanged. */
    public void enrichAdObjectWithBid(Object adObject, @Nullable Bid bid) {}

    public static final class Builder {
        private final String publisherId;
        private final List<AdUnit> adUnits = new ArrayList<>();

        public Builder(Application application, String publisherId) {
            this.publisherId = publisherId;
        }

        public Builder adUnits(List<AdUnit> units) {
            adUnits.addAll(units);
            return this;
        }

        public Builder debugLogsEnabled(boolean enabled) {
            return this;
        }

        public Criteo init() throws CriteoInitException {
            if (publisherId == null || publisherId.isEmpty()) throw new CriteoInitException("Criteo publisher ID is empty");
            synchronized (Criteo.class) {
                if (instance == null) instance = new Criteo(publisherId, adUnits);
                return instance;
            }
        }
    }
}
