/*
 * A search screen where a submitted query is sent to the search API and the answer is shown either
 * as a result fragment or as an empty/error message. Submitting stores the text in mQuery, hides
 * old results and the empty view, shows the progress bar and subscribes the subscriber from
 * getSearchSubscriber to the request built by sendRequest. mQuery is shared state: the request,
 * the empty-view title and the result fragment all read it, so it must be set before sendRequest
 * runs. Subclasses can swap the hint, voice search, tagging and subscriber through the protected
 * hooks.
 */
package com.gardenor.puresocle.activities.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.batch.android.Batch;
import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.fragments.search.SearchResultFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.FragmentUtils;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.search.Search;
import com.gardenor.puresoclesdk.model.object.search.SearchCategory;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

public class SearchActivity extends BaseActivity {

    protected SearchView mSearchView;
    private FrameLayout mFragmentContainer;
    private ProgressBar mProgress;
    private View mEmptyView;
    private Toolbar mToolbar;

    protected String mQuery;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Batch.onNewIntent(this, intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mSearchView.setQuery(intent.getStringExtra(SearchManager.QUERY), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        activateHomeAsUp();

        mEmptyView = findViewById(R.id.emptyView);
        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mSearchView = (SearchView) findViewById(R.id.search_view);

        // Keeps the field expanded rather than collapsed to an icon, so the keyboard shown below
        // has an input to target.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint(getQueryHint());

        if (enableVoiceSearch()) {
            // The searchable metadata of this activity is what lets the search view offer a voice
            // button; its results come back through onNewIntent.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchableInfo searchableInfo = searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class));
            mSearchView.setSearchableInfo(searchableInfo);
        }

        setOnQueryTextListener();

        // On phones, the keyboard is shown after a short delay
        if (!getResources().getBoolean(R.bool.isTablet)) {
            mSearchView.postDelayed(new Runnable() {
                public void run() {
                    showKeyboard();
                }
            }, 250);
        } else {
            // ...Not on tablet
            mSearchView.requestFocus();
            showKeyboard();
        }

        tag();
    }

    protected void tag() {
        TagManager.ga().screen("More_Search").tag();
        BatchUtil.INSTANCE.tagScreen("More_Search");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeManager.apply(this, mToolbar, mSearchView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSearchView.clearFocus();
    }

    protected void setOnQueryTextListener() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stored first because sendRequest, the empty-view title and getResultFragment all
                // read mQuery rather than the argument.
                mQuery = query;

                // Clearing results and the empty view before the request means a new search never
                // shows the previous answer while it loads.
                resultfragmentVisibility(false);
                progressVisibility(true);
                emptyViewVisibility(false);

                sendRequest(getSearchSubscriber());

                hideKeyboard();

                // Returning true marks the submit as handled, so the search view does not also
                // fire its own default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves text changes to the default handling; no search runs while typing.
                return false;
            }
        });

    }


    protected void sendRequest(BaseSubscriber searchSubscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.query = mQuery;
        // The subscriber decides what is shown; nothing here handles the result or cancels an
        // earlier request.
        ObservableCache.get().getSearch(params).subscribe(searchSubscriber);
    }


    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
        // The fade-in/slide-down pair mirrors the slide-up used by openMe.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_down);
    }

    protected String getQueryHint() {
        return getResources().getString(R.string.search_query_hint);
    }

    protected BaseSubscriber<Search> getSearchSubscriber() {
        return new BaseSubscriber<Search>() {
            @Override
            public void onNext(Search search) {
                // For an empty result, emptyViewVisibility also hides the progress bar, so the
                // else branch needs no separate call.
                if (!isSearchEmpty(search)) {
                    progressVisibility(false);
                    resultfragmentVisibility(true);
                    FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, getResultFragment(search));
                } else {
                    emptyViewVisibility(true);
                }
            }

            @Override
            public void error(Throwable e) {
                // The call first writes the "no results" title; the line after overwrites it with
                // the error text, so the order must stay.
                emptyViewVisibility(true);
                ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(R.string.error_snackbar);
            }

            @Override
            public void onCompleted() {

            }
        };
    }

    /**
     * Returns true only when search is null, or when all four sections are present and every
     * results collection is empty. For example, articles present with empty results and videos
     * null returns false at the videos check.
     */
    public boolean isSearchEmpty(Search search) {
        if (search == null)
            return true;

        if (search.articles == null || !IterUtil.isEmpty(search.articles.results))
            return false;
        if (search.videos == null || !IterUtil.isEmpty(search.videos.results))
            return false;
        if (search.photos == null || !IterUtil.isEmpty(search.photos.results))
            return false;
        if (search.entities == null || !IterUtil.isEmpty(search.entities.results))
            return false;

        return true;

    }

    protected void emptyViewVisibility(boolean visible) {
        if (visible) {
            progressVisibility(false);
            ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getResources().getString(R.string.search_empty_title, mQuery));
            mEmptyView.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected void progressVisibility(boolean visible) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void resultfragmentVisibility(boolean visible) {
        mFragmentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search view's window token; this requires the view to still be attached to a
        // window.
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a soft request; the input method may decline it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    public static void openMe(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        // The slide-up enter animation is paired with the slide-down exit in finish.
        activity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
    }

    protected boolean enableVoiceSearch() {
        return true;
    }

    public Fragment getResultFragment(Search search) {
        // The results screen is tagged each time a non-empty answer arrives, with the query as a
        // custom dimension.
        TagManager.ga().screen("More_Search_results")
                .customDimens(CustomDim.QUERY, mQuery)
                .tag();
        BatchUtil.INSTANCE.tagScreen("More_Search_results");
        return SearchResultFragment.getInstance(mQuery, search);
    }
}
