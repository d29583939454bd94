package com.gardenor.puresocle.views.typeface;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text with a given typeface, and with a given size and colour when they
 * are not 0.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;
    private final int mSize;
    private final int mColor;

    /**
     * @param size  text size in pixels, 0 to keep the text's own
     * @param color colour, 0 to keep the text's own
     */
    public CustomTypefaceSpan(String family, Typeface typeface, int size, int color) {
        super(family);
        mTypeface = typeface;
        mSize = size;
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
        if (mColor != 0) {
            paint.setColor(mColor);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
        if (mSize != 0) {
            paint.setTextSize(mSize);
        }
    }
}
