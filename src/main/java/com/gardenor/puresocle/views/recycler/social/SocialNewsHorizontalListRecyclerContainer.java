/*
 * Base for social post strips: each SocialNews becomes a fixed-width SocialNewsViewHolder cell.
 * Each cell is bound with this strip as click listener and with mTagTheme. A tap opens the post in
 * SocialWebViewActivity with the subclass's source and tag name. The theme is saved and restored
 * here for all subclasses, and both ad ids are 0 unless a subclass overrides them.
 */
package com.gardenor.puresocle.views.recycler.social;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.views.recycler.HorizontalRecyclerContainer;
import com.gardenor.puresocle.views.viewholder.social.SocialNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;

/**
 * Horizontal strip of social posts. A tap opens the post in the social web view.
 */
public abstract class SocialNewsHorizontalListRecyclerContainer extends HorizontalRecyclerContainer<SocialNews> implements View.OnClickListener {

    private static final String TAG_THEME = "tag_theme";

    /**
     * Set by subclasses; when null, cells are bound without a theme.
     */
    protected TagTheme mTagTheme;

    public SocialNewsHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return SocialNews.class;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, and then restored as null.
        outState.putParcelable(TAG_THEME, mTagTheme);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mTagTheme = savedState.getParcelable(TAG_THEME);
    }

    /**
     * Label sent with each tap so the strips can be told apart.
     */
    protected abstract String getSource();

    /**
     * Name of the tag the posts are about, null for none.
     */
    protected abstract String getTagName();

    @Override
    public void onClick(View view) {
        // Unlike the news and story strips, there is no Activity check: openMe takes the plain
        // context.
        if (view.getTag() instanceof SocialNews) {
            SocialWebViewActivity.openMe(getContext(), (SocialNews) view.getTag(), getSource(), getTagName());
        }
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    protected EasyAdapter<?> createAdapter() {
        return new Adapter();
    }

    protected class Adapter extends HorizontalRecyclerContainer<SocialNews>.Adapter {

        @Override
        protected int getDataViewType(Object data, int position) {
            // One cell type for every post.
            return R.layout.cell_news_social;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            if (viewType == R.layout.cell_news_social) {
                // The cell fills a grid column elsewhere; in a strip it gets a fixed width.
                itemView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.listings_social_cell_width);
                return new SocialNewsViewHolder(itemView);
            }
            // Other view types go to the base adapter.
            return super.onCreateViewHolder(itemView, parent, viewType);
        }

        /**
         * Binds the post with this strip as its click listener and with the current theme.
         */
        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((SocialNewsViewHolder) holder).bind((SocialNews) data, SocialNewsHorizontalListRecyclerContainer.this, mTagTheme);
        }
    }
}
