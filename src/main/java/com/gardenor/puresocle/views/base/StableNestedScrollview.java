package com.gardenor.puresocle.views.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that does not scroll by itself to a child that takes the focus or asks to be
 * shown, so a web view or a player that loads inside an article does not make the page jump.
 */
public class StableNestedScrollview extends NestedScrollView {

    public StableNestedScrollview(Context context) {
        super(context);
    }

    public StableNestedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StableNestedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
