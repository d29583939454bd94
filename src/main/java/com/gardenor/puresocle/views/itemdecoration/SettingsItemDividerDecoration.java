/*
 * Reserves room below every RecyclerView item and draws a thin translucent grey line there for
 * each visible item except the last adapter item. getItemOffsets adds dividerHeight pixels below
 * each item, and onDraw paints a rectangle of that height starting at the item's bottom plus its
 * bottom padding.
 */
package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SettingsItemDividerDecoration extends BannerItemDecoration {

    final Paint paint = new Paint();
    final int dividerHeight;

    public SettingsItemDividerDecoration() {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // An alpha of 102 out of 255 is about 40% opacity.
        paint.setColor(Color.argb(102, 204, 204, 204));
        // Raw pixels, not scaled for screen density.
        dividerHeight = 2;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        RecyclerView.Adapter adapter = parent.getAdapter();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // Skips the last adapter item and anything past it, so no line follows the final row;
            // for example, 5 items get lines under positions 0 to 3.
            if (adapter.getItemCount() - 1 <= i) {
                continue;
            }

            final View view = layoutManager.findViewByPosition(i);
            final int top = view.getBottom() + view.getPaddingBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set replaces all four sides, overriding whatever the superclass call put in outRect. The
        // last item also gets the space, though no line is drawn in it.
        outRect.set(0, 0, 0, dividerHeight);
    }

}
