/*
 * Base for video strips: each Media item becomes a VideoViewHolder cell built with mCategory.
 * mCategory is set through init and kept across instance state. Subclasses supply the data.
 */
package com.gardenor.puresocle.views.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.views.viewholder.video.VideoViewHolder;
import com.gardenor.puresoclesdk.model.object.Media;

/**
 * Horizontal strip of video cells. The category is the source handed to the player when a cell
 * is tapped.
 */
public abstract class VideoHorizontalListRecyclerContainer extends HorizontalRecyclerContainer<Media> {

    private static final String CATEGORY = "category";

    /**
     * Given to each holder when it is created, so holders that already exist keep the category
     * they had then.
     */
    protected String mCategory;

    public VideoHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    /**
     * Only the category changes here; call it before cells are created so they pick it up.
     */
    public void init(String category) {
        mCategory = category;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, and then restored as null.
        outState.putString(CATEGORY, mCategory);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mCategory = savedState.getString(CATEGORY);
    }

    @Override
    protected EasyAdapter<?> createAdapter() {
        return new Adapter();
    }

    protected class Adapter extends HorizontalRecyclerContainer<Media>.Adapter {

        @Override
        protected int getDataViewType(Object data, int position) {
            // One cell type for every video.
            return VideoViewHolder.LAYOUT_ID_HORIZONTAL;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            if (viewType == VideoViewHolder.LAYOUT_ID_HORIZONTAL) {
                // The category goes in at creation; onBindData passes only the media.
                return new VideoViewHolder(itemView, mCategory);
            }
            // Other view types go to the base adapter.
            return super.onCreateViewHolder(itemView, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((VideoViewHolder) holder).bind((Media) data);
        }
    }
}
