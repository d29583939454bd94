// Stand-in for Google Mobile Ads (not served by any registry here): an Ad Manager interstitial; loads report "no fill" on the main thread.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback callback) {
        postNoFill(adUnitId, callback);
    }

    @Nullable
    public abstract AppEventListener getAppEventListener();

    public abstract void setAppEventListener(@Nullable AppEventListener listener);
}
