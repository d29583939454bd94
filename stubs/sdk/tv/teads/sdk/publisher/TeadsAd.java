// Stand-in for the Teads SDK (not served by any registry here): an in-read ad in a container; a load reports a failure (no fill) on the main thread.
package tv.teads.sdk.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import tv.teads.utils.TeadsError;

public final class TeadsAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    @Nullable private final ViewGroup container;
    @Nullable private TeadsAdListener listener;

    private TeadsAd(@Nullable ViewGroup container, @Nullable TeadsAdListener listener) {
        this.container = container;
        this.listener = listener;
    }

    /** No ad ever loads here. */
    public boolean isLoaded() {
        return false;
    }

    public void load() {
        if (listener != null) listener.teadsAdWillLoad();
        main.post(() -> {
            if (listener != null) listener.teadsAdDidFailLoading(TeadsError.noFill());
        });
    }

    /** Drops a load still pending. */
    public void reset() {
        main.removeCallbacksAndMessages(null);
    }

    public void adRequestHideContainer() {
        if (container != null) container.setVisibility(View.GONE);
    }

    /**
     * Empty here, while the Teads SDK resumes and pauses the ad in these calls.
     */
    public void onResume() {}

    public void onPause() {}

    public void clean() {
        reset();
        if (listener != null) listener.teadsAdDidClean();
        listener = null;
    }

    public static final class TeadsAdBuilder {
        @Nullable private ViewGroup container;
        @Nullable private TeadsAdListener listener;

        /**
         * Context, pid and containerType are ignored here; the Teads SDK identifies the placement
         * by pid.
         */
        public TeadsAdBuilder(Context context, String pid) {}

        public TeadsAdBuilder viewGroup(ViewGroup viewGroup) {
            container = viewGroup;
            return this;
        }

        public TeadsAdBuilder containerType(TeadsContainerType type) {
            return this;
        }

        public TeadsAdBuilder eventListener(TeadsAdListener eventListener) {
            listener = eventListener;
            return this;
        }

        public TeadsAd build() {
            return new TeadsAd(container, listener);
        }
    }
}
