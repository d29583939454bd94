// Stand-in for the Prebid Mobile SDK (not served by any registry here): reads the hb_size of a Prebid creative in an ad view's WebView; answers on the main thread.
package org.prebid.mobile.addendum;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.Nullable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdViewUtils {
    private static final Pattern HB_SIZE = Pattern.compile("hb_size\\W+(\\d+)x(\\d+)");

    private AdViewUtils() {}

    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        WebView webView = findWebView(adView);
        if (webView == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.failure(new PbFindSizeError("no WebView in the ad view")));
            return;
        }
        webView.evaluateJavascript("document.documentElement.outerHTML", html -> {
            Matcher m = HB_SIZE.matcher(html == null ? "" : html);
            if (m.find()) listener.success(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            else listener.failure(new PbFindSizeError("no hb_size in the creative"));
        });
    }

    @Nullable
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public interface PbFindSizeListener {
        void success(int width, int height);

        void failure(PbFindSizeError error);
    }
}
