/*
 * Animates ViewPager pages with a depth effect. A page sliding off to the left keeps full size
 * while a grey filter on its images darkens with distance, and the page coming from the right is
 * held in place, fades in and grows from three-quarter size. Image views are found once per page
 * by a recursive walk and cached in the page's tag for later frames.
 */
package com.gardenor.slideshow.animations;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.gardenor.slideshow.R;

import java.util.ArrayList;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * AccelerateInterpolator with factor 1.2 maps t to t^2.4, so the dimming stays light near the
     * centre and rises quickly toward the edge.
     */
    private static final AccelerateInterpolator interpolator = new AccelerateInterpolator(1.2f);
    private static final int GREY_VALUE = 10;
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // The cache lives under a library-private tag id, so it does not collide with other tags
        // set on the page.
        ArrayList<ImageView> grayscale = (ArrayList<ImageView>) view.getTag(R.id.gardenor_slideshow_internal_tag_id);
        if (grayscale == null) {
            grayscale = getAllImageViews(view);
            view.setTag(R.id.gardenor_slideshow_internal_tag_id, grayscale);
        }
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Position runs from 0 when centred to -1 when fully off to the left, and getDimColor
            // turns it into the filter's strength.
            if (grayscale != null) {
                for (ImageView imageView : grayscale) {
                    imageView.setColorFilter(getDimColor(position));
                }
            }
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            if (grayscale != null) {
                for (ImageView imageView : grayscale) {
                    // Clears any dimming left over from when this page was on the left.
                    imageView.setColorFilter(null);
                }
            }
            // Position 0.25 gives alpha 0.75, so the page becomes opaque as it reaches the centre.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the current page down
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875, and position 1 gives MIN_SCALE.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }

    private int getDimColor(float v) {
        // The position is negated so the interpolator gets 0 to 1: -0.5 gives 0.5^2.4 ≈ 0.189 and
        // alpha 42, and -1 gives the peak alpha of 225 out of 255.
        int targetAlpha = (int) (225 * interpolator.getInterpolation(-v));
        return Color.argb(targetAlpha, GREY_VALUE, GREY_VALUE, GREY_VALUE);
    }

    /**
     * Collects ImageViews depth first; a ViewGroup child is searched but never added itself, and a
     * root that is an ImageView yields a one-item list.
     */
    ArrayList<ImageView> getAllImageViews(View rootView) {
        ArrayList<ImageView> grayscale = new ArrayList<>();
        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View child = ((ViewGroup) rootView).getChildAt(i);
                if (child instanceof ViewGroup) {
                    grayscale.addAll(getAllImageViews(child));
                } else if (child instanceof ImageView) {
                    grayscale.add((ImageView) child);
                }
            }
        } else if (rootView instanceof ImageView) {
            grayscale.add((ImageView) rootView);
        }
        return grayscale;
    }
}
