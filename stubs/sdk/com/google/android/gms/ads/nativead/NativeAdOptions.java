// Stand-in for Google Mobile Ads (not served by any registry here): options of a native ad request (none are read).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
