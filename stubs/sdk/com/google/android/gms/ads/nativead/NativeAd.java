// Stand-in for Google Mobile Ads (not served by any registry here): a native ad's assets (none is ever served here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import java.util.List;

public abstract class NativeAd {
    @Nullable public abstract String getHeadline();

    @Nullable public abstract String getBody();

    @Nullable public abstract String getCallToAction();

    @Nullable public abstract String getAdvertiser();

    @Nullable public abstract Double getStarRating();

    @Nullable public abstract Image getIcon();

    @Nullable public abstract List<Image> getImages();

    public abstract void destroy();

    public abstract static class Image {
        @Nullable public abstract Drawable getDrawable();

        @Nullable public abstract Uri getUri();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
