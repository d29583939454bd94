/*
 * Shows one search result page in four sections (photos, videos, articles, related subjects),
 * built from the Search object and query stored in the fragment arguments by getInstance and read
 * back in onCreateView. onViewCreated fills each section in turn. Photos, videos and subjects are
 * handed to horizontal list child fragments through addFragment, while up to NB_NEWS_SHOWN
 * articles are inflated directly as small news cells under a header. A section whose results are
 * null or empty has its container set to GONE. Taps on the article header or an article cell open
 * further screens.
 */
package com.gardenor.puresocle.fragments.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.article.ArticleListActivity;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.fragments.listings.search.SearchEntityHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.search.SearchPictureHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.search.SearchVideoHorizontalListRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.viewholder.news.SmallNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.search.Search;
import com.gardenor.puresoclesdk.model.object.search.SearchCategory;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

public class SearchResultFragment extends BaseFragment
{
    /**
     * Upper bound on article cells drawn inline; the header's "more" link opens the full list.
     */
    public static final int NB_NEWS_SHOWN = 6;

    private Search mSearch;
    private String mQuery;

    /**
     * Both values go into the argument bundle rather than fields, so they survive the fragment
     * being recreated by the system; onCreateView reads them back.
     */
    public static SearchResultFragment getInstance(String query, Search search)
    {
        SearchResultFragment fragment = new SearchResultFragment();
        new BundleManager()
                .attachQuery(query)
                .attachSearch(search)
                .into(fragment);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        //noinspection ConstantConditions
        mSearch = new BundleManager().from(this).extractSearch();
        //noinspection ConstantConditions
        mQuery = new BundleManager().from(this).extractQuery();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists because every update calls getView() to find or hide its
        // container.
        updateImageList();
        updateVideoList();
        updateArticleList();
        updateEntityList();

    }

    private void updateImageList()
    {
        // The section shows only when photos is present and has at least one result; otherwise its
        // container is hidden.
        if(mSearch.photos != null && !IterUtil.isEmpty(mSearch.photos.results))
        {
            Resources resources = getResources();
            // The header counts stats.founds, the total matches reported by the search, not the
            // size of the results list passed to the child list.
            int nbPhotos = mSearch.photos.stats.founds;
            // The count both picks the plural form and fills the placeholder, e.g. 1 selects the
            // singular string and 12 the plural one showing 12.
            String nb = resources.getQuantityString(R.plurals.nb_photos, nbPhotos, nbPhotos);
            addFragment(R.id.images_container, SearchPictureHorizontalListRecyclerFragment.getInstance(
                    nb,
                    getString(R.string.title_more),
                    mSearch.photos.results, mQuery));
        }
        else
        {
            getView().findViewById(R.id.images_container).setVisibility(View.GONE);
        }

    }

    private void updateVideoList()
    {

        // Same pattern as the photo section, with the video plural and video list fragment.
        if(mSearch.videos != null && !IterUtil.isEmpty(mSearch.videos.results))
        {
            Resources resources = getResources();
            int nbVideos = mSearch.videos.stats.founds;
            String nb = resources.getQuantityString(R.plurals.nb_videos, nbVideos, nbVideos);
            addFragment(R.id.videos_container, SearchVideoHorizontalListRecyclerFragment.getInstance(
                    nb,
                    getString(R.string.title_more),
                    mSearch.videos.results, mQuery));
        }
        else
        {
            getView().findViewById(R.id.videos_container).setVisibility(View.GONE);
        }

    }

    private void updateArticleList()
    {

        // Articles are not a child fragment: cells are added by hand, so each new view of this
        // fragment rebuilds them from scratch.
        if(mSearch.articles != null && !IterUtil.isEmpty(mSearch.articles.results))
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int margin = getResources().getDimensionPixelSize(R.dimen.search_margin_side);
            int spaceBtw = getResources().getDimensionPixelSize(R.dimen.news_listing_space_decorations_top_bottom);
            LinearLayout container = (LinearLayout) getView().findViewById(R.id.articles_container);
            LinearLayout containerLeft = (LinearLayout) getView().findViewById(R.id.articles_container_left);
            LinearLayout containerRight = (LinearLayout) getView().findViewById(R.id.articles_container_right);

            ListingHeader header = new ListingHeader(getContext());
            Resources resources = getResources();
            int nbArticles = mSearch.articles.stats.founds;
            String nb = resources.getQuantityString(R.plurals.nb_articles, nbArticles, nbArticles);
            header.setTitle(nb);
            header.setTitleMore(getString(R.string.title_more_male));
            header.setOnHeaderClickListener(new ListingHeader.OnHeaderClickListener()
            {
                @Override
                public void onHeaderClicked(View view)
                {
                    ArticleListActivity.openMe(getActivity(), mQuery);
                    TagManager.ga().screen("More_Search_Results_News").customDimens(CustomDim.QUERY, mQuery).tag();
                    BatchUtil.INSTANCE.tagScreen("More_Search_Results_News");
                }
            });
            // Index 0 puts the header above anything the articles container already holds.
            container.addView(header, 0);

            ArrayList<NewsBase> articles = mSearch.articles.results;
            // Caps the cells at NB_NEWS_SHOWN, e.g. 10 results draw 6 cells and 3 results draw 3.
            int limit = Math.min(articles.size(), NB_NEWS_SHOWN);
            for(int show=0; show<limit; ++show)
            {
                LinearLayout selectedContainer;
                // On tablets cells alternate columns by index: 0, 2 and 4 go left, 1, 3 and 5 go
                // right; phones stack every cell in the main container after the header.
                if(getResources().getBoolean(R.bool.easy_is_tablet))
                {
                    selectedContainer = (show % 2 == 0) ? containerLeft : containerRight;
                }
                else
                {
                    selectedContainer = container;
                }
                //bind
                final NewsBase chosenArticle = articles.get(show);
                // Copied to final locals so the click listener captures this iteration's article
                // and index.
                final int position = show;
                View rawView = inflater.inflate(R.layout.cell_news_small, selectedContainer, false);
                SmallNewsViewHolder holder = new SmallNewsViewHolder(rawView);
                holder.bind(chosenArticle, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Passes the whole results list, not only the cells shown, with position
                        // as the index of the tapped article in that list.
                        ArticleActivity.openMe(getActivity(),
                                chosenArticle.getId(),
                                new ArrayList<Parcelable>(mSearch.articles.results),
                                position,
                                getResources().getString(R.string.other_articles),
                                "Search");

                    }
                });

                // The layout params come from inflating against selectedContainer, so they are
                // margin params; they are changed in place after adding, before layout runs.
                selectedContainer.addView(rawView);
                ((ViewGroup.MarginLayoutParams) rawView.getLayoutParams()).leftMargin = margin;
                ((ViewGroup.MarginLayoutParams) rawView.getLayoutParams()).rightMargin = margin;
                // A fixed-height spacer follows each cell, including the last one.
                View space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        spaceBtw));
                selectedContainer.addView(space);
            }

        }
        else
        {
            getView().findViewById(R.id.articles_container).setVisibility(View.GONE);
        }

    }

    private void updateEntityList()
    {

        if(mSearch.entities != null && !IterUtil.isEmpty(mSearch.entities.results))
        {
            // Unlike the other sections, the subject count is the size of the returned list, not
            // stats.founds.
            addFragment(R.id.entity_container, SearchEntityHorizontalListRecyclerFragment.getInstance(
                    getResources().getQuantityString(R.plurals.nb_subjects, mSearch.entities.results.size(), mSearch.entities.results.size()),
                    mSearch.entities.results, "Search"));
        }
        else
        {
            getView().findViewById(R.id.entity_container).setVisibility(View.GONE);
        }

    }

    /**
     * Adds a child fragment to a container at most once, tagged with its class name.
     */
    private void addFragment(@IdRes int containerId, Fragment fragment)
    {
        // If the container already holds a fragment, e.g. one restored by the child
        // FragmentManager after recreation, the new instance is dropped so the section is not
        // added twice.
        if(getChildFragmentManager().findFragmentById(containerId) != null)
        {
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .add(containerId, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

}
