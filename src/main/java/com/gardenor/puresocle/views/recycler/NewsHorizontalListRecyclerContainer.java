/*
 * Base for news strips: each item becomes a NewsViewHolder cell, bound with this strip as its
 * click listener and with mTagTheme, so a tap comes back to onClick. onClick passes the article
 * screen the whole data list, the tapped item's position, the title and getSource(). Subclasses
 * override getSource to mark where a tap came from. Subclasses also supply the data and set
 * mTagTheme before cells are bound; saving the theme across instance state is left to them.
 */
package com.gardenor.puresocle.views.recycler;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresocle.views.viewholder.news.NewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

/**
 * Horizontal strip of news cells, coloured by mTagTheme when there is one. A tap opens the article
 * with the strip's news around it.
 */
public abstract class NewsHorizontalListRecyclerContainer extends HorizontalRecyclerContainer<NewsBase> implements View.OnClickListener {

    /**
     * Layout resource that is also the adapter's only data view type, so the id returned by
     * getDataViewType is matched again in onCreateViewHolder.
     */
    public static final int LAYOUT_ID = R.layout.cell_news_horizontal;

    /**
     * Set by subclasses such as the teaser strip; when null, cells and inserted items are bound
     * without a theme.
     */
    protected TagTheme mTagTheme;

    public NewsHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    /**
     * Colours the header and the edito background; a null theme leaves them as they are.
     */
    public void applyTheme(TagTheme tagTheme) {
        if (tagTheme != null) {
            ThemeManager.apply(this, tagTheme);
        }
    }

    /**
     * Source label handed to the article screen; "Home" unless a subclass overrides it.
     */
    protected String getSource() {
        return "Home";
    }

    @Override
    public void onClick(View view) {
        // Both checks are needed: the tag must be a news item, and openMe takes an Activity, so a
        // tap from a non-Activity context does nothing.
        if (view.getTag() instanceof NewsBase && getContext() instanceof Activity) {
            // Empty data sends null and index 0. Otherwise indexOf gives the position: with 5
            // items and the third tapped the index is 2, and a tag not in the list gives -1.
            ArrayList<Parcelable> news = IterUtil.isEmpty(getData()) ? null : new ArrayList<Parcelable>(getData());
            ArticleActivity.openMe((Activity) getContext(), ((NewsBase) view.getTag()).getId(), news,
                    news == null ? 0 : news.indexOf(view.getTag()), mTitle, getSource());
        }
    }

    @Override
    protected EasyAdapter<?> createAdapter() {
        return new Adapter();
    }

    protected class Adapter extends HorizontalRecyclerContainer<NewsBase>.Adapter {

        @Override
        protected int getDataViewType(Object data, int position) {
            return LAYOUT_ID;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            if (viewType == LAYOUT_ID) {
                return new NewsViewHolder(itemView);
            }
            return super.onCreateViewHolder(itemView, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((NewsViewHolder) holder).bind((NewsBase) data, NewsHorizontalListRecyclerContainer.this, mTagTheme);
        }

        @Override
        protected void onBindInsertData(RecyclerView.ViewHolder holder, Object insertData, int position, int dataPosition) {
            // Inserted items, not only data rows, get the same theme through the base
            // five-argument bind.
            onBindInsertData(holder, insertData, position, dataPosition, mTagTheme);
        }
    }
}
