// Stand-in for Google Mobile Ads (not served by any registry here): a banner slot; a load reports "no fill" on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public abstract class BaseAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable private AdListener adListener;
    @Nullable private String adUnitId;
    @Nullable private AdSize adSize;
    @Nullable private ResponseInfo responseInfo;

    protected BaseAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(@Nullable AdListener adListener) {
        this.adListener = adListener;
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Nullable
    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(@Nullable AdSize adSize) {
        this.adSize = adSize;
    }

    /** Null until a request has come back. */
    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            LoadAdError error = LoadAdError.noFill(adUnitId);
            responseInfo = error.getResponseInfo();
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    /**
     * Does nothing, unlike the library, which pauses the banner's extra processing.
     */
    public void pause() {}

    public void resume() {}

    /** Pending results are dropped. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
        removeAllViews();
    }
}
