/*
 * Plays a video URL from the launching intent inside a WebView by wrapping it in a generated HTML
 * page with a full-size iframe. getInstance copies the intent extras into the fragment arguments.
 * onCreateView reads the URI back, sizes the WebView to a 16:9 height from the screen width and
 * loads the page. resizeWebView also assigns mWebView, so it must run before the WebView is used;
 * it runs again on configuration changes so the height follows the new width.
 */
package com.gardenor.puresocle.fragments.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.article.WebVideoView;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.util.screen.ScreenUtil;

public class VideoWebViewFragment extends BaseFragment {

    /**
     * Set by resizeWebView from the layout's webview id, not directly in onCreateView.
     */
    WebVideoView mWebView;

    public static VideoWebViewFragment getInstance(Intent intent) {
        VideoWebViewFragment fragment = new VideoWebViewFragment();
        new BundleManager().from(intent).into(fragment);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after a configuration change such as rotation, so the height matches the new screen
        // width.
        resizeWebView(getView());
    }

    /**
     * The URL is appended unchanged into the src attribute; a null URL appends the text null.
     */
    public String getIframe(String stringUrl) {
        StringBuilder embedStringBuilder = new StringBuilder();
        embedStringBuilder.append("<div class=\"js-video\">");
        embedStringBuilder.append("<iframe webkit-playsinline  scrolling=\"no\" src=\"");
        embedStringBuilder.append(stringUrl);
        embedStringBuilder.append("\" ");
        embedStringBuilder.append("frameborder=\"0\" ");
        embedStringBuilder.append("webkitAllowFullScreen mozallowfullscreen allowFullScreen ");
        embedStringBuilder.append(">");
        embedStringBuilder.append("</iframe>");
        embedStringBuilder.append("</div>");
        return embedStringBuilder.toString();
    }

    /**
     * Wraps the iframe in a minimal page whose inline style is cssStyle, so the page needs no
     * external stylesheet.
     */
    public String getHtml(String stringUrl) {
        StringBuilder embedStringBuilder = new StringBuilder();
        embedStringBuilder.append("<html>");
        embedStringBuilder.append("<head><style>");
        embedStringBuilder.append(cssStyle());
        embedStringBuilder.append("</style></head>");
        embedStringBuilder.append("<body>");
        embedStringBuilder.append(getIframe(stringUrl));
        embedStringBuilder.append("</body>");
        embedStringBuilder.append("</html>");
        return embedStringBuilder.toString();
    }

    public void resizeWebView(View root) {
        // WebView
        mWebView = (WebVideoView) root.findViewById(R.id.webview);
        // For example, 1080 px wide gives 0.5625 * 1080 = 607.5, truncated to 607 px high.
        float screenWidthPx = (ScreenUtil.getScreenWidth(getContext())) * 1.0f;
        float videoRatio = 0.5625f; //4:3 ratio present at 0.75f, 16:9 represented at 0.5625f
        int newVideoHeight = (int) (videoRatio * screenWidthPx); //Why? Because with webView we need to override its size: video height is corresponding to width
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, newVideoHeight, Gravity.CENTER));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.fragment_videowebview, null);

        //Get videoUrl
        Uri videoUrl = new BundleManager().from(this).extractUri();
        // A missing URI yields a null url, which getIframe still embeds.
        String url = (videoUrl != null) ? videoUrl.toString() : null;
        // Adapt the webView size on the iframe
        resizeWebView(root);
        //Embed link
        String embedLink = getHtml(url);

        // The fixed base URL gives the page an http origin for the iframe; the empty last argument
        // is the history URL.
        mWebView.loadDataWithBaseURL("http://www.moviesite.example", embedLink, "text/html", "UTF-8", "");
        return root;
    }

    /**
     * The wrapper div and its iframe, embed or object child are absolutely positioned at 100% of
     * the page, so the player fills the WebView whose height resizeWebView set; body and html have
     * no margin and a black background.
     */
    public String cssStyle() {
        return ".js-video {"
                + "height:100%; "
                + "position:absolute; "
                + "width:100%; "
                + "overflow:hidden;"
                + "}"
                + ".js-video embed, "
                + ".js-video iframe, "
                + ".js-video object {"
                + "top:0; "
                + "left:0; "
                + "width:100%; "
                + "height:100%; "
                + "position: absolute !important;"
                + "}"
                + "body { margin: 0; width:100%; height:100%;  background-color:#000000; }"
                + "html { width:100%; height:100%; background-color:#000000; }";

    }


}
