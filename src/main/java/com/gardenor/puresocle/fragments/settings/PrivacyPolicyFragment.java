package com.gardenor.puresocle.fragments.settings;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.fragments.webview.WebViewFragment;

/**
 * Never shown itself: getInstance hands back a WebViewFragment on the privacy policy page.
 */
public class PrivacyPolicyFragment extends Fragment
{

    public static Fragment getInstance()
    {
        return WebViewFragment.getInstance(Uri.parse("http://www.app-site.example/mobile/device/v2/android/privacy-policy"));
    }

}
