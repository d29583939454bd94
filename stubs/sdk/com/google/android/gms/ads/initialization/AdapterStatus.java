// Stand-in for Google Mobile Ads (not served by any registry here): how a mediation adapter started.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    int getLatency();
}
