// Stand-in for Google Mobile Ads (not served by any registry here): initialisation completes on the main thread with no mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {}

    /** No ad is ever served here, so the test devices change nothing. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {}

    public static void initialize(Context context, @Nullable OnInitializationCompleteListener listener) {
        if (listener == null) return;
        Map<String, AdapterStatus> adapters = Collections.emptyMap();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> adapters));
    }
}
