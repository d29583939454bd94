/*
 * Loads a web page into a WebView. getInstance stores the URI in the fragment's arguments.
 * onCreateView builds the view, turns on JavaScript and DOM storage, and ties the start and end of
 * each page load to the base fragment's progress show and hide. When the fragment is recreated,
 * the WebView's saved history is restored in place of reloading the URI. The binding exists only
 * from onCreateView to onDestroyView, and the accessors below return null or false outside that
 * window.
 */
package com.gardenor.puresocle.fragments.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardenor.puresocle.databinding.FragmentWebviewBinding;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * Shows the page of a URI in a WebView, with the progress bar over it while the page loads.
 * Links followed on the page stay in the same view.
 */
public class WebViewFragment extends BaseFragment {

    private FragmentWebviewBinding mBinding;

    public static WebViewFragment getInstance(Uri uri) {
        WebViewFragment fragment = new WebViewFragment();
        // onCreateView reads the URI back from this fragment with extractUri.
        new BundleManager().attachUri(uri).into(fragment);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWebviewBinding.inflate(inflater, container, false);
        WebView webView = mBinding.webview;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });

        Uri uri = new BundleManager().from(this).extractUri();
        // restoreState returns null when the bundle holds no WebView state. So the URI is loaded
        // only on a first creation or when nothing was saved, and a null URI leaves the page
        // blank. Example: rotating after following a link restores that link's page and history,
        // not the first page.
        if ((savedInstanceState == null || webView.restoreState(savedInstanceState) == null) && uri != null) {
            showProgress();
            webView.loadUrl(uri.toString());
        }
        return mBinding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBinding != null) {
            // Writes the WebView history into the same bundle that restoreState reads in
            // onCreateView.
            mBinding.webview.saveState(outState);
        }
    }

    /**
     * Goes one page back in the view's history; false when there is none.
     */
    public boolean goBack() {
        if (mBinding != null && mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the reference is cleared. After this, getProgressView,
        // getMainView and goBack see a null binding.
        mBinding.webview.destroy();
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    protected View getProgressView() {
        // Null while no view exists, so the base fragment's progress calls find no view to touch.
        return mBinding != null ? mBinding.progressbar : null;
    }

    @Override
    protected View getMainView() {
        return mBinding != null ? mBinding.webview : null;
    }
}
