// Stand-in for Google Mobile Ads (not served by any registry here): an Ad Manager banner slot with several sizes; it never fills.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes = new AdSize[0];
    @Nullable private AppEventListener appEventListener;

    public AdManagerAdView(Context context) {
        super(context, null);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    /** The first size is also the view's ad size. */
    public void setAdSizes(AdSize[] adSizes) {
        this.adSizes = adSizes;
        setAdSize(adSizes.length > 0 ? adSizes[0] : null);
    }

    @Nullable
    public AppEventListener getAppEventListener() {
        return appEventListener;
    }

    public void setAppEventListener(@Nullable AppEventListener listener) {
        appEventListener = listener;
    }
}
