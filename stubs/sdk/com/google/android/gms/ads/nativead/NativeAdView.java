// Stand-in for Google Mobile Ads (not served by any registry here): a plain frame that holds a native ad and its asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public final class NativeAdView extends FrameLayout {
    @Nullable private NativeAd nativeAd;
    @Nullable private View headlineView, bodyView, callToActionView, iconView, advertiserView, starRatingView;
    @Nullable private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable public NativeAd getNativeAd() { return nativeAd; }
    /**
     * Only stores the ad, unlike the library, which also registers the asset views for click and
     * impression tracking.
     */
    public void setNativeAd(@Nullable NativeAd ad) { nativeAd = ad; }

    @Nullable public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(@Nullable View view) { headlineView = view; }

    @Nullable public View getBodyView() { return bodyView; }
    public void setBodyView(@Nullable View view) { bodyView = view; }

    @Nullable public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(@Nullable View view) { callToActionView = view; }

    @Nullable public View getIconView() { return iconView; }
    public void setIconView(@Nullable View view) { iconView = view; }

    @Nullable public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(@Nullable View view) { advertiserView = view; }

    @Nullable public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(@Nullable View view) { starRatingView = view; }

    @Nullable public MediaView getMediaView() { return mediaView; }
    public void setMediaView(@Nullable MediaView view) { mediaView = view; }

    /** Lets go of the ad and the registered views. */
    public void destroy() {
        nativeAd = null;
        headlineView = bodyView = callToActionView = iconView = advertiserView = starRatingView = null;
        mediaView = null;
    }
}
