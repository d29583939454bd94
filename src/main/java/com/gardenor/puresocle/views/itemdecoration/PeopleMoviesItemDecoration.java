package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a person's horizontal filmography: the side padding before the first movie and after
 * the last, the inner padding between two movies, and the same top and bottom padding for all.
 */
public class PeopleMoviesItemDecoration extends BannerItemDecoration {

    private final int mSidePadding;
    private final int mInnerPadding;
    private final int mTopBottomPadding;

    public PeopleMoviesItemDecoration(int sidePadding, int innerPadding, int topBottomPadding) {
        mSidePadding = sidePadding;
        mInnerPadding = innerPadding;
        mTopBottomPadding = topBottomPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (isBannerView(view)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (hasBanner) {
            position -= 1;
            itemCount -= 1;
        }
        outRect.left = position == 0 ? mSidePadding : mInnerPadding / 2;
        outRect.right = position == itemCount - 1 ? mSidePadding : mInnerPadding / 2;
        outRect.top = mTopBottomPadding;
        outRect.bottom = mTopBottomPadding;
    }
}
