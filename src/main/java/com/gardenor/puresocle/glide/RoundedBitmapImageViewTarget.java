/*
 * Glide target that shows a loaded bitmap as a circle in its ImageView, center-cropped.
 */
package com.gardenor.puresocle.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class RoundedBitmapImageViewTarget extends BitmapImageViewTarget {
    public RoundedBitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
        // Sets the corner radius to half of the bitmap's smaller side, which makes the drawable a
        // circle.
        drawable.setCircular(true);
        view.setImageDrawable(drawable);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Resource 0 clears the view's background, so only the circular image shows.
        view.setBackgroundResource(0);
    }
}
