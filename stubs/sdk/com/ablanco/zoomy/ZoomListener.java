// Stand-in for Zoomy (not served by any registry here): told when a pinch zoom on a view starts and ends.
package com.ablanco.zoomy;

import android.view.View;

public interface ZoomListener {
    void onViewStartedZooming(View view);

    void onViewEndedZooming(View view);
}
