// Stand-in for Google Mobile Ads (not served by any registry here): a failed load, with the response it came from.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public final class LoadAdError extends AdError {
    @Nullable private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, @Nullable AdError cause, @Nullable ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The error every load gets here: there is no ad server, so nothing ever fills. */
    public static LoadAdError noFill(String adUnitId) {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null,
                new ResponseInfo(adUnitId));
    }

    @Override
    public String toString() {
        return super.toString() + " response: " + responseInfo;
    }
}
