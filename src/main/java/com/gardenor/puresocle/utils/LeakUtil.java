package com.gardenor.puresocle.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Lets go of what a destroyed view tree still holds: web views are destroyed and images dropped.
 */
public class LeakUtil {

    public static void destroy(ViewGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A WebView is a ViewGroup too: it is destroyed, not walked.
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            } else if (child instanceof ViewGroup) {
                destroy((ViewGroup) child);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            }
        }
    }
}
