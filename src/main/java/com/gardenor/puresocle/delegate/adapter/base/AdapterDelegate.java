package com.gardenor.puresocle.delegate.adapter.base;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.models.DataContainer;

import java.util.HashSet;
import java.util.Set;

/**
 * The cells of a news grid: the view type, holder and binding of each row, which rows take a whole
 * line of the grid, and the grid's spacing. A screen gets it in its arguments, so it is
 * Parcelable; its click listener is given again by the screen.
 */
public abstract class AdapterDelegate implements Parcelable {

    /**
     * View types whose cells share a line with others; every other type takes a whole line.
     */
    protected final Set<Integer> mNoFullLineViewTypes = new HashSet<>();

    protected View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public boolean isFullLine(int viewType) {
        return !mNoFullLineViewTypes.contains(viewType);
    }

    /**
     * Fills mNoFullLineViewTypes.
     */
    public abstract void populateNoFullLineViewType();

    public abstract int getDecorationPaddingSide(Context context);

    public abstract int getDecorationPaddingTopBottom(Context context);

    public abstract int getContainerPaddingSide(Context context);

    public abstract int getDataViewType(DataContainer dataContainer, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType);

    public abstract void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType);

    public abstract void onBindInsertData(RecyclerView.ViewHolder holder, Object insertData, int position, int viewType);

    @Override
    public int describeContents() {
        return 0;
    }
}
