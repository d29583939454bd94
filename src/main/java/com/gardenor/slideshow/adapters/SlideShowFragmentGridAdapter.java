/*
 * Grid adapter backed by a SlideshowFragmentInterface for its item count, paging state and image
 * binding. Positions below the host's item count are square image cells sized by setImageSize. One
 * extra position, present only while hasMoreItems is true, holds a progress bar. Binding turns
 * each position into a row and column for bindGridImageView, using the column count from
 * resources.
 */
package com.gardenor.slideshow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.slideshow.R;
import com.gardenor.slideshow.interfaces.SlideshowFragmentInterface;

/**
 * Square cells of the host's items, then a full-width progress row while the host has more items to load.
 * Each cell carries its position as an Integer under R.id.gardenor_slideshow_click_tag_id.
 */
public class SlideShowFragmentGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Image cells use 0, and the progress row uses a resource id as its view type. Android
     * resource ids are non-zero, so the two never clash.
     */
    private static final int IMAGE_TYPE = 0;

    private final SlideshowFragmentInterface mSlideshow;
    private final View.OnClickListener mOnClickListener;
    private final int mColumnCount;
    /**
     * Cells stay WRAP_CONTENT until the owner calls setImageSize with a real size.
     */
    private int mImageSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SlideShowFragmentGridAdapter(Context context, SlideshowFragmentInterface slideshow, View.OnClickListener onClickListener) {
        mSlideshow = slideshow;
        mOnClickListener = onClickListener;
        // Read once, so a column count that changes later (for example on another configuration)
        // needs a new adapter.
        mColumnCount = context.getResources().getInteger(R.integer.gardenor_slideshow_default_column_count);
    }

    /**
     * A call with the current size does nothing. Only a real change rebinds every cell, since the
     * size is applied during binding.
     */
    public void setImageSize(int imageSize) {
        if (imageSize != mImageSize) {
            mImageSize = imageSize;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with more to load give 11 positions, and position 10 is the
        // progress row.
        return mSlideshow.getItemCount() + (mSlideshow.hasMoreItems() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mSlideshow.getItemCount() ? IMAGE_TYPE : R.id.gardenor_slideshow_progress_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == IMAGE_TYPE) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.DKGRAY);
            imageView.setOnClickListener(mOnClickListener);
            view = imageView;
        } else {
            // The progress row spans the full width with wrap-content height.
            view = new ProgressBar(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The progress row needs no binding. This adapter never calls loadMoreItems itself.
        if (holder.getItemViewType() != IMAGE_TYPE) {
            return;
        }
        ImageView imageView = (ImageView) holder.itemView;
        // Width and height both use mImageSize, so cells are square.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(mImageSize, mImageSize));
        imageView.setTag(R.id.gardenor_slideshow_click_tag_id, position);
        // With 3 columns, position 7 is passed as row 2 and column 1.
        mSlideshow.bindGridImageView(imageView, position / mColumnCount, position % mColumnCount);
    }
}
