package com.gardenor.puresocle.fragments.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Web view of the HTML blocks, embeds and videos of an article. Scripts given to loadJavascript
 * wait until the page reports itself loaded through onDataReady, then run in the order given.
 */
public class WebVideoView extends WebView {

    private final List<String> mPendingScripts = new ArrayList<>();
    private boolean mDataReady;

    public WebVideoView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
    }

    public void loadJavascript(String script) {
        if (mDataReady) {
            evaluateJavascript(script, null);
        } else {
            mPendingScripts.add(script);
        }
    }

    /**
     * Called by the page once loaded, on the JavaScript bridge thread.
     */
    public void onDataReady() {
        post(() -> {
            mDataReady = true;
            for (String script : mPendingScripts) {
                evaluateJavascript(script, null);
            }
            mPendingScripts.clear();
        });
    }
}
