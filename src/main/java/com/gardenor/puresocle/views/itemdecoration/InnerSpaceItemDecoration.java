package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing only between items, never on the outer edges. Each gap is split in halves so two
 * neighbours add up to the full value: spaceHorizontal 16 gives 8 + 8.
 */
public class InnerSpaceItemDecoration extends BannerItemDecoration {

    // <editor-fold desc="Variables">

    int spaceBottom, spaceTop, spaceLeft, spaceRight;

    // </editor-fold>

    // <editor-fold desc="Constructor">

    public InnerSpaceItemDecoration(int spaceVertical, int spaceHorizontal) {
        this.spaceBottom = spaceVertical;
        this.spaceTop = spaceVertical;
        this.spaceLeft = spaceHorizontal;
        this.spaceRight = spaceHorizontal;
    }

    // </editor-fold>

    // <editor-fold desc="Methods">

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            offsetGrid(outRect, view, parent, state);
        } else {
            offsetList(outRect, view, parent, state);
        }
    }

    public void offsetGrid(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int viewPosition = parent.getChildAdapterPosition(view);
        int columnNumber = layoutManager.getSpanCount();
        int childCount = layoutManager.getItemCount();

        if (isBannerView(view)) {
            return;
        }
        int position = viewPosition;
        if (hasBanner) {
            position = viewPosition - 1;
            childCount -= 1;
        }

        // The first row gets no top spacing.
        if (position > columnNumber - 1) { // not in the first row
            outRect.top = spaceTop / 2;
        }
        if (position % columnNumber != 0) { // not the first column
            outRect.left = spaceLeft / 2;
        }
        if ((position + 1) % columnNumber != 0) { // not the last column
            outRect.right = spaceRight / 2;
        }
        // The last columnNumber items, the banner not counted, get no bottom spacing. With 9 items
        // and 3 columns, these are positions 6 to 8.
        if (position < childCount - columnNumber) {
            outRect.bottom = spaceBottom / 2; // item bottom
        }
    }

    public void offsetList(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A banner keeps whatever super set.
        if (isBannerView(view)) {
            return;
        }
        int viewPosition = parent.getChildAdapterPosition(view);
        if (hasBanner) {
            viewPosition -= 1;
        }

        // Only the first item lacks a top half. Every list item gets half spacing on the left,
        // right and bottom.
        if (viewPosition > 0) { // not the first item
            outRect.top = spaceTop / 2;
        }
        outRect.left = (spaceLeft / 2);
        outRect.right = (spaceRight / 2);
        outRect.bottom = spaceBottom / 2; // item bottom
    }

    // </editor-fold>
}
