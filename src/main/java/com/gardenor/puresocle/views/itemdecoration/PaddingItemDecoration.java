/*
 * Adds horizontal margins at the outer edges of a RecyclerView's content. In a grid only the first
 * column gets a left margin and the last column a right margin; in a vertical list every item gets
 * both. Views flagged by the inherited isBannerView are skipped, and grid positions shift down by
 * one when the inherited hasBanner is set.
 */
package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends BannerItemDecoration {

    // <editor-fold desc="Variables">

    private int left, right;

    // </editor-fold>

    // <editor-fold desc="Constructor">

    public PaddingItemDecoration(int margin) {
        setMargins(margin);
    }

    // </editor-fold>

    // <editor-fold desc="Methods">

    public void setMargins(int margin) {
        // Both sides take the same value. Nothing here invalidates the decorations, so items
        // already laid out keep their old offsets until the RecyclerView recomputes them.
        this.left = margin;
        this.right = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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

        if (isBannerView(view)) {
            return;
        }

        int position = viewPosition;
        if (hasBanner) {
            position = viewPosition - 1;
        }

        // Example with 3 spans: positions 0 and 3 get a left margin, 2 and 5 a right margin, and 1
        // and 4 none. With one span the first branch always matches, so only the left margin is
        // set.
        if (position % spanCount == 0) { // first column
            outRect.left = left;
        } else if ((position + 1) % spanCount == 0) { // last column
            outRect.right = right;
        }
    }

    protected void offsetList(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        if (isBannerView(view)) {
            return;
        }

        // Horizontal lists get no offsets, and this path does not use hasBanner.
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.left = left;
            outRect.right = right;
        }
    }

    // </editor-fold>
}
