package com.gardenor.puresocle.views.stories;

import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;

/**
 * Slow zoom of a story picture: from the whole picture cropped to the view's shape to its centre
 * seen 1.2 times closer, then back, and so on.
 */
public class StoriesTransitionGenerator implements TransitionGenerator {

    static final long DURATION = 8000;
    static final float ZOOM = 1.2f;

    private boolean mZoomIn = true;

    @Override
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
        RectF whole = crop(drawableBounds, viewport, 1f);
        RectF close = crop(drawableBounds, viewport, ZOOM);
        Transition transition = mZoomIn
                ? new Transition(whole, close, DURATION, new LinearInterpolator())
                : new Transition(close, whole, DURATION, new LinearInterpolator());
        mZoomIn = !mZoomIn;
        return transition;
    }

    /**
     * The largest rectangle of the viewport's shape inside the drawable, shrunk by zoom, centred.
     */
    private static RectF crop(RectF drawableBounds, RectF viewport, float zoom) {
        float ratio = viewport.width() / viewport.height();
        float width = drawableBounds.width();
        float height = width / ratio;
        if (height > drawableBounds.height()) {
            height = drawableBounds.height();
            width = height * ratio;
        }
        width /= zoom;
        height /= zoom;
        float left = drawableBounds.centerX() - width / 2;
        float top = drawableBounds.centerY() - height / 2;
        return new RectF(left, top, left + width, top + height);
    }
}
