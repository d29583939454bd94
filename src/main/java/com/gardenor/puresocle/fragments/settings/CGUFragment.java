/*
 * getInstance returns a web view fragment on the terms page rather than an instance of this class,
 * and tags the legal screen to both analytics trackers on each call.
 */
package com.gardenor.puresocle.fragments.settings;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.fragments.webview.WebViewFragment;
import com.gardenor.puresocle.utils.BatchUtil;

public class CGUFragment extends Fragment
{

    public static Fragment getInstance()
    {
        TagManager.ga().screen("More_Legal").tag();
        BatchUtil.INSTANCE.tagScreen("More_Legal");
        return WebViewFragment.getInstance(Uri.parse("http://www.app-site.example/mobile/device/v2/android/cgu"));
    }

}
