/*
 * View helpers that do nothing for a null view: backgrounds from a drawable or a resource, and
 * margins.
 */
package com.gardenor.puresocle.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackground(Context context, View view, @DrawableRes int drawableRes) {
        // The null check on the view happens in the overload this calls.
        setBackground(view, ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * Margins in pixels; a view whose layout params hold no margins is left as it is.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // Changing the params object in place does not trigger a layout, so one is requested
            // for the new margins to apply.
            view.requestLayout();
        }
    }
}
