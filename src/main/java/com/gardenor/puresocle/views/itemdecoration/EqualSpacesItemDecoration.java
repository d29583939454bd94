/*
 * Sets RecyclerView item offsets so items get full spacing at the outer edges and half spacing on
 * sides facing a neighbour, and two halves make one full gap. getItemOffsets takes the grid path
 * for a GridLayoutManager and the list path otherwise. Both paths return early for views the
 * inherited isBannerView flags, and when the inherited hasBanner is set they shift positions down
 * by one so the banner does not count as the first item. The list path sets offsets only for
 * horizontal layouts.
 */
package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EqualSpacesItemDecoration extends BannerItemDecoration {

    // <editor-fold desc="Variables">

    private int left, right, top, bottom;

    // </editor-fold>

    // <editor-fold desc="Constructor">

    public EqualSpacesItemDecoration(int topBottom, int leftRight) {
        this.left = leftRight;
        this.right = leftRight;
        this.top = topBottom;
        this.bottom = topBottom;
    }

    public EqualSpacesItemDecoration(int top, int bottom, int left, int right) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public EqualSpacesItemDecoration(float topBottom, float leftRight) {
        // Float values are truncated toward zero, so 7.9f becomes 7.
        this((int) topBottom, (int) leftRight);
    }

    public EqualSpacesItemDecoration(int space) {
        this.left = space;
        this.right = space;
        this.top = space;
        this.bottom = space;
    }

    public EqualSpacesItemDecoration(float space) {
        this((int) space);
    }

    // </editor-fold>

    // <editor-fold desc="Methods">

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Sides not assigned below keep whatever the superclass call put in outRect.
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            offsetGrid(outRect, view, parent, state);
        } else {
            offsetList(outRect, view, parent, state);
        }
    }

    protected void offsetGrid(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int viewPosition = parent.getChildPosition(view);

        if(isBannerView(view)){
            return;
        }
        int position = viewPosition;
        if (hasBanner) {
            // Example: with a banner at adapter position 0 and 2 spans, adapter positions 1 and 2
            // become 0 and 1, the top row.
            position = viewPosition - 1;
        }
        if (position < spanCount) { // top edge
            outRect.top = top;
        }
        // Example with left = right = 16 and 3 spans: column 0 gets 16 left and 8 right, column 1
        // gets 8 and 8, column 2 gets 8 and 16, so every gap between columns is 16.
        if (position % spanCount == 0) { // first column
            outRect.left = left;
            outRect.right = right / 2;
        } else if ((position + 1) % spanCount == 0) { // last column
            outRect.left = left / 2;
            outRect.right = right;
        } else { // Items in between
            outRect.left = left / 2;
            outRect.right = right / 2;
        }
        // Only the first row gets a top offset, so rows below it are separated by the bottom
        // offset alone.
        outRect.bottom = bottom; // item bottom
    }

    protected void offsetList(Rect outRect, View view, RecyclerView parent,
                              RecyclerView.State state) {

        // The cast requires any non-grid layout manager to be a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int viewPosition = parent.getChildAdapterPosition(view);
        if(isBannerView(view)){
            return;
        }
        if (hasBanner) {
            viewPosition -= 1;
        }

        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // if views are placed horizontally
            if (viewPosition == 0) { // first item in row
                outRect.left = left;
                outRect.right = right / 2;
            } else if (viewPosition == state.getItemCount() - (hasBanner ? 2 : 1)) { // last item in row
                // state.getItemCount counts the banner, so the last item's shifted position is the
                // count minus 2 with a banner and minus 1 without. For example, 6 items plus a
                // banner give a count of 7 and a last index of 5. A lone item matches the first
                // branch instead.
                outRect.left = left / 2;
                outRect.right = right;
            } else { // items in between
                outRect.right = right / 2;
                outRect.left = left / 2;
            }
            outRect.bottom = bottom;
            outRect.top = top;
        }
    }

    // </editor-fold>
}
