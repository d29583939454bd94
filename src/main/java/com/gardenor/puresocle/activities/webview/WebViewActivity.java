/*
 * In-app browser that places a WebViewFragment in the window's content view. openMe writes an
 * optional title and the URI into the intent through BundleManager. onCreate applies the title to
 * the activity and builds the fragment from the URI. onBackPressed asks that same fragment to go
 * back through its page history before leaving the screen.
 */
package com.gardenor.puresocle.activities.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.fragments.webview.WebViewFragment;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * In-app browser: shows a URI in a WebViewFragment, under an optional toolbar title. Back goes
 * through the page history first.
 */
public class WebViewActivity extends BaseActivity {

    public static void openMe(Context context, Uri uri) {
        // A null title keeps the activity's default title, since onCreate only sets a non-empty
        // one.
        openMe(context, null, uri);
    }

    public static void openMe(Context context, String title, Uri uri) {
        Intent intent = new Intent(context, WebViewActivity.class);
        new BundleManager().attachTitle(title).attachUri(uri).into(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activateHomeAsUp();
        String title = new BundleManager().from(this).extractTitle();
        // Runs on every creation, recreation included. An empty or missing title leaves the
        // default title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Runs only on first creation. After recreation the fragment manager brings back the
        // WebViewFragment, and replacing it would discard the restored one.
        if (savedInstanceState == null) {
            Uri uri = new BundleManager().from(this).extractUri();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebViewFragment.getInstance(uri))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Looks in android.R.id.content, where onCreate placed the fragment. With no fragment, or
        // when goBack returns false, the default back handling runs and leaves the screen.
        WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null || !fragment.goBack()) {
            super.onBackPressed();
        }
    }
}
