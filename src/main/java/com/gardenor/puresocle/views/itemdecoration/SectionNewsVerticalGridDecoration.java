/*
 * Spaces the small news cells of a section feed, whether they sit in a single column or in a grid.
 * getItemOffsets works out the span count and the item's span index, using 1 and 0 for non-grid
 * managers, and passes them to offsetGrid. offsetGrid ignores any view whose id is not
 * small_news_container. A single column gets outer spacing on both sides and half the top spacing
 * above and below; a grid gets the full top spacing below each item and outer spacing on the outer
 * edge of the first and last columns.
 */
package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.puresocle.R;

public class SectionNewsVerticalGridDecoration extends BannerItemDecoration {


    // <editor-fold desc="Variables">

    private int innerspacing;
    private int outSpacing;
    private int topSpacing;
    // </editor-fold>

    // <editor-fold desc="Constructor">

    public SectionNewsVerticalGridDecoration(int outSpacing, int innerspacing, int topSpacing) {
        this.innerspacing = innerspacing;
        this.outSpacing = outSpacing;
        this.topSpacing = topSpacing;
    }


    // </editor-fold>

    // <editor-fold desc="Methods">


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int viewPosition = parent.getChildAdapterPosition(view);
        int spanCount;
        int spanIndex;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The index comes from the SpanSizeLookup, so it reflects span sizes rather than a
            // plain position modulo spanCount.
            spanIndex = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(viewPosition, spanCount);
        } else {
            spanCount = 1;
            spanIndex = 0;
        }
        offsetGrid(outRect, view, parent, state, spanCount, spanIndex);
    }

    public void offsetGrid(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int spanCount, int spanIndex) {

        // The cast works in both cases because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int viewPosition = parent.getChildAdapterPosition(view);
        int itemCount = layoutManager.getItemCount();

        if (view.getId() != R.id.small_news_container) {
            return;
        }
        if (spanCount == 1) {
            outRect.left =outRect.right= outSpacing;

            int position = viewPosition;
            if (hasBanner) {
                position = viewPosition - 1;
            }

            // Example: topSpacing 20 gives 10 above and 10 below, so neighbours sit 20 apart,
            // while shifted position 0 gets no top offset.
            if (position > 0) { // not the first item
                outRect.top = topSpacing / 2;
            }

            if (position < itemCount) {
                outRect.bottom = topSpacing / 2;
            }

        } else {
            // Only the bottom is set in the grid, so the first row has no top offset.
            outRect.bottom = topSpacing;


            // Example with outSpacing 16, innerspacing 8 and 3 spans: column 0 gets 16 left and 8
            // right, column 1 gets 4 and 8, column 2 gets 4 and 16, so each gap between columns is
            // 12.
            if (spanIndex == 0) { // first column
                outRect.left = outSpacing;
                outRect.right = innerspacing;

            } else if (spanIndex == spanCount - 1) { // last column
                outRect.left = innerspacing / 2;
                outRect.right = outSpacing;
            } else {
                outRect.left = innerspacing / 2;
                outRect.right = innerspacing;
            }
        }


    }

    // </editor-fold>
}
