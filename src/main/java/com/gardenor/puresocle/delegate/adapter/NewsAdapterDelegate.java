/*
 * Picks a cell layout for each row of a news grid and the holder that binds it. Real data gets the
 * small news cell, a NativeAd gets the native ad cell, and any other insert gets the generic
 * insert view type. onCreateViewHolder maps those same ids back to SmallNewsViewHolder,
 * AdMobNativeViewHolder or a plain BaseViewHolder, and the two bind methods fill them. Spacing
 * values come from dimension resources.
 */
package com.gardenor.puresocle.delegate.adapter;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.delegate.adapter.base.AdapterDelegate;
import com.gardenor.puresocle.views.viewholder.admob.AdMobNativeViewHolder;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresocle.views.viewholder.news.NewsViewHolder;
import com.gardenor.puresocle.views.viewholder.news.SmallNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The default news grid: news in small cells and native ads in cells of the same size, side by
 * side on a grid of several columns; any other insert (a banner view) takes a whole line.
 */
public class NewsAdapterDelegate extends AdapterDelegate {

    /**
     * Nothing is read from the parcel, which matches the empty writeToParcel. The constructor
     * rebuilds the line set, and the click listener stays unset until setOnClickListener is
     * called.
     */
    public static final Creator<NewsAdapterDelegate> CREATOR = new Creator<NewsAdapterDelegate>() {
        @Override
        public NewsAdapterDelegate createFromParcel(Parcel in) {
            return new NewsAdapterDelegate();
        }

        @Override
        public NewsAdapterDelegate[] newArray(int size) {
            return new NewsAdapterDelegate[size];
        }
    };

    public NewsAdapterDelegate() {
        // Filled here so that a delegate made by the creator also knows which cells share a line.
        populateNoFullLineViewType();
    }

    @Override
    public void populateNoFullLineViewType() {
        // Cleared first, so any types added earlier are dropped and exactly these two remain.
        mNoFullLineViewTypes.clear();
        // Layout ids serve as view types, so onCreateViewHolder compares against the same ids.
        mNoFullLineViewTypes.add(R.layout.cell_news_small);
        mNoFullLineViewTypes.add(R.layout.cell_native_admob_ad);
    }

    @Override
    public int getDecorationPaddingSide(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.news_listing_space_decorations_side);
    }

    @Override
    public int getDecorationPaddingTopBottom(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.news_listing_space_decorations_top_bottom);
    }

    @Override
    public int getContainerPaddingSide(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.news_vertical_listing_recycler_padding_side);
    }

    @Override
    public int getDataViewType(DataContainer dataContainer, int position) {
        // Tested first: a row holding real data is a small news cell, whatever object it carries.
        if (dataContainer.isRealData()) {
            return R.layout.cell_news_small;
        }
        if (dataContainer.getData() instanceof NativeAd) {
            return R.layout.cell_native_admob_ad;
        }
        // Every other insert, such as a banner view, gets this id. It is not in the line set, so
        // isFullLine returns true for it.
        return R.id.easy_insert_view_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
        if (viewType == R.layout.cell_news_small) {
            return new SmallNewsViewHolder(view);
        }
        if (viewType == R.layout.cell_native_admob_ad) {
            return new AdMobNativeViewHolder(view);
        }
        // Fallback holder for the insert type. onBindInsertData then places the insert's view
        // inside its item view.
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
        // Only a NewsViewHolder paired with NewsBase data is bound. Any other pair is left as it
        // is.
        if (holder instanceof NewsViewHolder && data instanceof NewsBase) {
            ((NewsViewHolder) holder).bind((NewsBase) data, mOnClickListener);
        }
    }

    /**
     * A native ad fills its cell; an ad view is shown in the insert's frame, leaving the frame it
     * was in.
     */
    @Override
    public void onBindInsertData(RecyclerView.ViewHolder holder, Object insertData, int position, int viewType) {
        if (holder instanceof AdMobNativeViewHolder && insertData instanceof NativeAd) {
            ((AdMobNativeViewHolder) holder).bind((NativeAd) insertData);
        } else if (insertData instanceof View && holder.itemView instanceof ViewGroup) {
            View view = (View) insertData;
            ViewGroup frame = (ViewGroup) holder.itemView;
            // Skipped when the view is already in this frame, so rebinding the same insert does
            // not detach it and add it again.
            if (view.getParent() != frame) {
                // A View can have only one parent, so it is removed from its old one first.
                // Without this, addView would throw.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Drops whatever the frame held before, such as another insert's view.
                frame.removeAllViews();
                frame.addView(view);
            }
        }
    }

    /**
     * Writes nothing because there is no state worth saving. The creator and constructor rebuild
     * the delegate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
