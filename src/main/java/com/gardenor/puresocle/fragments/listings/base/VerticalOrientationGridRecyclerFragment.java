/*
 * After the base class builds the recycler, installs a SpanSizeLookup on the grid manager, so rows
 * that take a whole line get every column and the other rows get one. The lookup calls isFullLine
 * at layout time, so the adapter and mAdapterDelegate it reads are the ones present then, not
 * those present at creation.
 */
package com.gardenor.puresocle.fragments.listings.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.delegate.adapter.base.AdapterDelegate;

/**
 * Vertical grid of getNbColumns() columns. When an AdapterDelegate is set, it tells which view
 * types take a whole line; otherwise only the rows that are not items do.
 */
public abstract class VerticalOrientationGridRecyclerFragment<T extends Parcelable> extends VerticalReloadRecyclerFragment<T> {

    protected AdapterDelegate mAdapterDelegate;

    @Override
    protected void onCreateViewSpecific(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
        super.onCreateViewSpecific(inflater, rootView, savedInstanceState);
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        // Any other layout manager keeps its default spans; the lookup is only set on a grid.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullLine(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    protected boolean isFullLine(int position) {
        EasyAdapter<?> adapter = getAdapter();
        if (adapter == null) {
            // With no adapter, every position takes the full line.
            return true;
        }
        if (mAdapterDelegate != null) {
            // The delegate decides by view type, so all rows of one type span alike. For example,
            // with a span count of 3, each row takes either 3 columns or 1.
            return mAdapterDelegate.isFullLine(adapter.getItemViewType(position));
        }
        return adapter.isFullLine(position);
    }
}
