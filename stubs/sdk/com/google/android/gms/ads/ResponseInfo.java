// Stand-in for Google Mobile Ads (not served by any registry here): what an ad request got back (always no ad here).
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public final class ResponseInfo {
    @Nullable private final String adUnitId;

    ResponseInfo(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "{adUnitId: " + adUnitId + ", adapter: null, ad: none}";
    }
}
