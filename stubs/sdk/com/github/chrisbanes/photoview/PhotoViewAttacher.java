// Stand-in for PhotoView (not served by any registry here): pinch-zoom, pan and tap on an ImageView, through its image matrix.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;

/**
 * Builds the image matrix as a fit matrix (baseMatrix) followed by the pinch and pan matrix
 * (zoomMatrix), and update() resets both whenever the drawable, the view size or the scale type
 * changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    @Nullable private OnPhotoTapListener photoTapListener;
    @Nullable private OnScaleChangedListener scaleChangeListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scale = currentScale();
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, d.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                if (scaleChangeListener != null) scaleChangeListener.onScaleChange(factor, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning works only when zoomed in, and the translation is never kept inside the
                // image edges, unlike PhotoView, which clamps the matrix to its bounds.
                if (currentScale() <= 1f) return false;
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        update();
    }

    public void setOnPhotoTapListener(@Nullable OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnScaleChangeListener(@Nullable OnScaleChangedListener listener) {
        scaleChangeListener = listener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        update();
    }

    /** Fits the current drawable in the view again, with no zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int width = imageView.getWidth(), height = imageView.getHeight();
        baseMatrix.reset();
        zoomMatrix.reset();
        if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Any scale type other than FIT_START and FIT_END fits centred, so CENTER_CROP shows
            // the whole image here, unlike PhotoView, which crops it.
            Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
            baseMatrix.setRectToRect(src, new RectF(0, 0, width, height), fit);
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) update();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Nullable
    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
