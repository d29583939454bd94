/*
 * Adds uniform spacing around RecyclerView items and draws a translucent grey line in the space
 * below each visible item. The constructor halves the vertical and horizontal spacing once,
 * offsetGrid halves the vertical part again and adds DIVIDER_HEIGHT below, and onDraw places the
 * line relative to each item's bottom edge. The first and last flags decide whether the first and
 * last adapter items get a line.
 */
package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemListDividerDecoration extends BannerItemDecoration {

    /**
     * Pixels reserved below each item for the line, added to the spacing.
     */
    static final int DIVIDER_HEIGHT = 3;

    final Paint paintLine = new Paint();
    int spaceBottom, spaceTop, spaceLeft, spaceRight;
    boolean mShowFirstItem,mShowLastItem;


    public SpaceItemListDividerDecoration(int spaceVertical, int spaceHorizontal, boolean first, boolean last) {

        this.mShowFirstItem=first;
        this.mShowLastItem=last;

        paintLine.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLine.setColor(Color.argb(102, 204, 204, 204));
        // Thickness of the line drawn by drawLine.
        paintLine.setStrokeWidth(2);

        // Example: spaceVertical 20 and spaceHorizontal 30 give 10 top and bottom and 15 left and
        // right here. offsetGrid then uses 5 above and 5 + 3 = 8 below.
        this.spaceBottom = spaceVertical/2;
        this.spaceTop = spaceBottom;
        this.spaceLeft = spaceHorizontal/2;
        this.spaceRight = spaceLeft;

    }

    public void offsetGrid(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Every item gets the same offsets, whatever its position or layout manager.
        outRect.top = spaceTop/2;
        outRect.left = spaceLeft;
        outRect.right = spaceRight;
        outRect.bottom = spaceBottom/2 + DIVIDER_HEIGHT;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        offsetGrid(outRect,view,parent,state);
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
            // Item 0 gets a line only if the first flag is set, and the last adapter item only if
            // the last flag is set.
            if((mShowFirstItem || i!=0) &&
                    ( mShowLastItem || adapter.getItemCount() - 1 > i) ) {

                final View view = layoutManager.findViewByPosition(i);
                final int top = view.getBottom() + view.getPaddingBottom();
                // Works out to top + (spaceBottom + DIVIDER_HEIGHT) / 2 with integer division. For
                // example, top 100 and spaceBottom 10 give 100 + 13 / 2 = 106.
                final int position =top+ (spaceBottom + top+DIVIDER_HEIGHT - top)/2;

                c.drawLine(left, position, right, position, paintLine);
            }
        }

    }
}
