// Stand-in for the ExoPlayer IMA extension (not served by any registry here): an AdsLoader that plays no ads; each ad source gets an empty ad schedule, so content plays.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    @Nullable private Player player;

    private ImaAdsLoader() {}

    /** The IMA loader; none is made, since no ad is ever requested. */
    @Nullable
    public com.google.ads.interactivemedia.v3.api.AdsLoader getAdsLoader() {
        return null;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {}

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        // The ad tag in adTagDataSpec is never fetched, unlike IMA, which requests and parses it;
        // the empty schedule is posted to the main looper, and stop or release drops it if it is
        // still pending.
        main.post(() -> eventListener.onAdPlaybackState(new AdPlaybackState(adsId)));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {}

    public static final class Builder {
        public Builder(Context context) {}

        /** No ad is played, so no ad error or event is ever sent. */
        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            return this;
        }

        public Builder setImaSdkSettings(ImaSdkSettings settings) {
            return this;
        }

        /**
         * Both timeouts are ignored here, unlike the library, which applies them to ad loading.
         */
        public Builder setVastLoadTimeoutMs(int timeoutMs) {
            return this;
        }

        public Builder setMediaLoadTimeoutMs(int timeoutMs) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }
}
