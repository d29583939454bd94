/*
 * Renders a fixed list of news items, which may include AdMob native ads, as ordinary inflated
 * views inside a layout instead of a RecyclerView. The list arrives through the fragment arguments
 * and is read back in onCreate. The static inflateCells can also be called on its own: it fills
 * either one container or two alternating columns, and can optionally put a highlighted item
 * first. Clicks on news cells open ArticleActivity with the whole list.
 */
package com.gardenor.puresocle.fragments.listings.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.data.ads.admob.AdMobNativeAdResponse;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.admob.AdMobNativeViewHolder;
import com.gardenor.puresocle.views.viewholder.news.SmallNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.ArrayList;

public class NewsListVerticalLayoutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stores the raw list as a Parcelable list in the arguments, and onCreate reads it back into
     * mNews.
     */
    public static NewsListVerticalLayoutFragment getInstance(ArrayList news) {
        NewsListVerticalLayoutFragment fragment = new NewsListVerticalLayoutFragment();
        new BundleManager().attachParcelableList(news).into(fragment);
        return fragment;
    }

    //<editor-fold desc="Parcelable & arguments">
    private ArrayList<Parcelable> mNews;
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNews = new BundleManager().from(this).extractParcelableList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.fragment_people_section_news_list, container, false);
        // Passes the fragment itself as the click listener, so clicks on news cells reach onClick
        // below.
        inflateCells(inflater, layout.findViewById(R.id.linear_news), mNews, this);
        layout.requestLayout();
        return layout;
    }

    /**
     * The single-container form: no column pair and no highlighted item.
     */
    public static void inflateCells(LayoutInflater inflater, ViewGroup container, ArrayList<Parcelable> news, View.OnClickListener listener) {
        inflateCells(inflater, container, null, news, null, listener);
    }

    public static void inflateCells(LayoutInflater inflater, ViewGroup container, Pair<ViewGroup, ViewGroup> multicolumnContainer, ArrayList<Parcelable> news, Parcelable strongNews, View.OnClickListener listener) {
        // Works on a copy so that removing and inserting items for strongNews never changes the
        // caller's list.
        ArrayList<Parcelable> newNews = new ArrayList<>(news);
        // The count is taken before the swap below, and the swap removes one item and adds one, so
        // the number of cells stays the same; for example, 5 news items plus a strongNews give 5
        // cells, with the strong one first and the last original item dropped.
        int nbNews = newNews.size();

        // news must not be empty when strongNews is given, because remove(-1) on an empty copy
        // throws IndexOutOfBoundsException.
        if (strongNews != null) {
            newNews.remove(nbNews - 1);
            newNews.add(0, strongNews);
        }

        // Nothing is inflated unless there is a single container or a column pair with both
        // columns set.
        if (container != null || (multicolumnContainer != null && multicolumnContainer.first != null && multicolumnContainer.second != null))
            for (int i = 0; i < nbNews; i++) {
                View view;
                ViewGroup parent;
                // When a column pair is given, it is used even if container is also set.
                if (multicolumnContainer != null) {
                    // Even indices go to the left column and odd ones to the right (items 0, 2, 4
                    // left; 1 and 3 right). The left column's right padding and the right column's
                    // left padding are each half the side spacing, so together they form one full
                    // gap between the columns.
                    if (i % 2 == 0) {
                        parent = multicolumnContainer.first;
                        parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), inflater.getContext().getResources().getDimensionPixelSize(R.dimen.news_listing_space_decorations_side) / 2, parent.getPaddingBottom());
                    } else {
                        parent = multicolumnContainer.second;
                        parent.setPadding(inflater.getContext().getResources().getDimensionPixelSize(R.dimen.news_listing_space_decorations_side) / 2, parent.getPaddingTop(), parent.getPaddingRight(), parent.getPaddingBottom());
                    }
                } else {
                    parent = container;
                }

                // AdMob native responses get the native ad cell; every other item is cast to
                // NewsBase, so any other type throws ClassCastException.
                if (newNews.get(i) instanceof AdMobNativeAdResponse) {
                    view = inflater.inflate(R.layout.cell_native_admob_ad, parent, false);
                    AdMobNativeViewHolder vh = new AdMobNativeViewHolder(view);
                    vh.bind(((AdMobNativeAdResponse) newNews.get(i)).ad);
                } else {
                    view = inflater.inflate(R.layout.cell_news_small, parent, false);
                    SmallNewsViewHolder vh = new SmallNewsViewHolder(view);
                    vh.bind((NewsBase) newNews.get(i), listener);
                }
                parent.addView(view);

                // A spacer follows every cell, including the last one; it has zero width and is as
                // tall as the top/bottom decoration spacing.
                View space = new View(inflater.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, inflater.getContext().getResources().getDimensionPixelSize(R.dimen.news_listing_space_decorations_top_bottom));
                space.setLayoutParams(params);
                parent.addView(space);
            }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a NewsBase open an article; the tag object's position in mNews
        // becomes the starting index in the article pager.
        if (v.getTag() instanceof NewsBase) {
            ArticleActivity.openMe((Activity) v.getContext(), ((NewsBase) v.getTag()).getId(), mNews, mNews.indexOf(v.getTag()), "People");
        }
    }
    //</editor-fold>
}
