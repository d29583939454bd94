// Stand-in for Google Mobile Ads (not served by any registry here): told once initialisation is over.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
