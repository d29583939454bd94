/*
 * Draws its image through its own matrix. The constructor switches the scale type to MATRIX. The
 * matrix is rebuilt on every frame change and every new drawable, since the scale depends on both
 * the view size and the image size.
 */
package com.gardenor.puresocle.views.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Fills its bounds like centerCrop but keeps the top of the image, where faces usually are.
 */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With any other scale type, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        computeMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        computeMatrix();
    }

    private void computeMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            // With no drawable, no intrinsic size (a color drawable reports -1) or a view not yet
            // laid out, the previous matrix is left as it is.
            return;
        }
        // The larger ratio covers the view; the image is anchored at its top-left corner and
        // centred horizontally.
        float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Example: a 100x100 view and a 200x100 image give scale max(0.5, 1) = 1 and a shift of
        // (100 - 200) / 2 = -50, so the middle is shown. A 100x300 image gives scale 1, and only
        // its top 100 pixels are shown.
        matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f, 0);
        setImageMatrix(matrix);
    }
}
