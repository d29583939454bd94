/*
 * Configures the base recycler as a paged single row. getLayoutId and getErrorLayoutId give the
 * horizontal layouts, onCreateViewSpecific turns the left margin into non-clipping padding, and
 * createItemDecoration spaces the cells by getInnerPaddingSize. Paging stays on until
 * setHasNextPage(false) is called. Subclasses override getMargin or getInnerPaddingSize to change
 * the spacing.
 */
package com.gardenor.puresocle.fragments.listings.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.itemdecoration.EqualSpacesItemDecoration;

/**
 * Single-row horizontal listing, pageable until a load reports the last page through
 * setHasNextPage(false). Its header is the fixed one of getFixedHeader, above the row.
 */
public abstract class HorizontalReloadRecyclerFragment<T extends Parcelable> extends BaseRecyclerFragment<T> {

    /**
     * True from the start, so the first page is treated as not the last. Nothing in this class
     * sets it back to true, so after the last page it stays false, even on a refresh.
     */
    protected boolean hasNextPage = true;

    @Override
    protected void onCreateViewSpecific(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
        super.onCreateViewSpecific(inflater, rootView, savedInstanceState);
        RecyclerView recyclerView = getRecyclerView();
        // Cells scroll into the left inset instead of being cut at it.
        recyclerView.setPadding(getMargin(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_container_horizontal;
    }

    @Override
    protected int getErrorLayoutId() {
        return R.layout.view_error_horizontal;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The top and bottom spacing is passed as a raw float dimension, and the side spacing as
        // whole pixels.
        return new EqualSpacesItemDecoration(
                getResources().getDimension(R.dimen.horizontal_listing_recycler_space_top_bottom),
                getInnerPaddingSize()
        );
    }

    public int getMargin() {
        // Dimensions are truncated to whole pixels, e.g. 15.75px becomes 15.
        return (int) getResources().getDimension(R.dimen.horizontal_listing_recycler_margin);
    }

    public int getInnerPaddingSize() {
        return (int) getResources().getDimension(R.dimen.horizontal_listing_recycler_space_side);
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public boolean isPageable() {
        return true;
    }

    @Override
    public int getNbColumns() {
        return 1;
    }

    @Override
    public int getRecyclerOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean hasBanner() {
        return false;
    }
}
