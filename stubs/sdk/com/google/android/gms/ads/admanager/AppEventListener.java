// Stand-in for Google Mobile Ads (not served by any registry here): receives app events sent by a creative.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
