/*
 * Hosts a video web page full screen. openMe stores the URI in the intent through BundleManager,
 * and onCreate passes the whole intent to VideoWebViewFragment. The fragment goes straight into
 * the window's content view, with no toolbar or home-as-up setup.
 */
package com.gardenor.puresocle.activities.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.fragments.webview.VideoWebViewFragment;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * Plays an embedded video URL in a VideoWebViewFragment. The screen may rotate: the fragment
 * resizes the player to the new width itself.
 */
public class VideoWebViewActivity extends BaseActivity {

    public static void openMe(Context context, Uri uri) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        new BundleManager().attachUri(uri).into(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation, such as a rotation, the fragment manager
        // restores the existing fragment, and replacing it would start a second player from
        // scratch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, VideoWebViewFragment.getInstance(getIntent()))
                    .commit();
        }
    }

    @Override
    protected boolean forcePortrait() {
        // Returns false from the base activity's forcePortrait, so this screen is not held in
        // portrait.
        return false;
    }
}
