// Stand-in for androidx.ads:ads-identifier (not served by any registry here): no advertising ID provider can be reached here, so the future always fails.
package androidx.ads.identifier;

import android.content.Context;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {}

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(
                new AdvertisingIdNotAvailableException("No compatible AndroidX Advertising ID Provider available."));
    }
}
