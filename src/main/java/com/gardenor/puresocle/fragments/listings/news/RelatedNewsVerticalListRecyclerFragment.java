/*
 * Related-news list that works in one of three modes held in mMode. It starts in multiple-article
 * mode: it shows the parcelable list from its arguments, does not page, and a tap broadcasts the
 * tapped position. Pager-change broadcasts scroll the list to a given position and mark an article
 * as read. A related-news broadcast carrying this fragment's id, arriving while the list is empty,
 * switches it to people-related mode (using the broadcast's list) or edito mode. Both
 * single-article modes page 10 items at a time from ObservableCache, and a tap opens a new article
 * screen. The receiver is registered only between onStart and onStop.
 */
package com.gardenor.puresocle.fragments.listings.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.fragments.article.ImageFragment;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class RelatedNewsVerticalListRecyclerFragment extends NewsVerticalListRecyclerFragment {

    /**
     * Local broadcast actions: the receiver handles the pager-change and related-news ones, and
     * onClick sends the item-change one.
     */
    public static final String ARTICLE_RELATED_NEWS_ACTION = "article_related_news";
    public static final String ARTICLE_ITEM_CHANGE_ACTION = "article_item_change";
    public static final String ARTICLE_PAGER_CHANGE_ACTION = "article_pager_change";
    public static final String ARTICLE_PAGER_CHANGE_COLOR = "article_tagged_colored";

    /**
     * Changed only by the receiver, which moves it from MULTIPLE_ARTICLE to one of the two
     * single-article modes.
     */
    private int mMode = MULTIPLE_ARTICLE;
    private static final int SINGLE_ARTICLE_RELATED_PEOPLE = 1;
    private static final int SINGLE_ARTICLE_EDITO = 2;
    private static final int MULTIPLE_ARTICLE = 3;

    /**
     * Edito id taken from the related-news broadcast, 0 when the extra is absent; used only in
     * edito mode.
     */
    private long mEditoId;

    /**
     * Id from the arguments; related-news broadcasts for any other id are ignored.
     */
    private long mId;

    private String mTitleHeader;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ARTICLE_PAGER_CHANGE_ACTION.equals(intent.getAction())) {
                // A missing position extra scrolls to the top.
                int pos = intent.getIntExtra("position", 0);

                LinearLayoutManager mgr = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                // Scrolls so that item pos sits 10 pixels below the top edge.
                mgr.scrollToPositionWithOffset(pos, 10);
                // A value of -1 means no article id was sent, so nothing is marked read or
                // redrawn.
                long objectId = intent.getLongExtra("objectId", -1);
                if (objectId != -1) {
                    CacheArticlesRead.getInstance().addArticle(objectId);
                    int alignPosition = intent.getIntExtra("alignposition", -1);

                    // Redraws the single item at alignposition + 1: alignposition 4 redraws item
                    // 5, and a missing extra (-1) redraws item 0.
                    getRecyclerView().getAdapter().notifyItemRangeChanged(alignPosition + 1, 1);
                }

            } else if (ARTICLE_RELATED_NEWS_ACTION.equals(intent.getAction())) {
                if (mId != intent.getLongExtra("id", -1)) {
                    return;
                }
                // Acts only while nothing is loaded, so a repeated broadcast cannot append the
                // same items twice.
                if (mRecyclerViewContainer.getRealDataSize() == 0) {
                    ArrayList<Parcelable> list = intent.getParcelableArrayListExtra("list");
                    if (!IterUtil.isEmpty(list)) {
                        mMode = SINGLE_ARTICLE_RELATED_PEOPLE;
                        // Counts the received list as a page, so the next
                        // loadPeopleRelatedArticles asks for the page after it.
                        mCurrentPage++;
                        onPageLoaded(list);
                    } else {
                        /*edito - news*/
                        mMode = SINGLE_ARTICLE_EDITO;
                        mEditoId = intent.getLongExtra("edito_id", 0);
                        // requestPage still uses the arguments' list if it is non-empty; only
                        // otherwise does this reach loadEditoRelatedArticles.
                        requestPage(true);
                    }
                }
            }

        }
    };

    /**
     * Stores id, title, list and index in the arguments; the index is the position scrolled to
     * after each global load.
     */
    public static RelatedNewsVerticalListRecyclerFragment getInstance(long id, String title, ArrayList<Parcelable> parcelables, int index) {
        RelatedNewsVerticalListRecyclerFragment fragment = new RelatedNewsVerticalListRecyclerFragment();
        BundleManager args = new BundleManager();
        args.attachId(id).attachTitleHeader(title).attachParcelableList(parcelables).attachIndex(index);
        args.into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so getInstance must have set them before the fragment is
        // created.
        BundleManager extra = new BundleManager().from(this);
        mId = extra.extractId();
        mTitleHeader = extra.extractTitleHeader();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ARTICLE_PAGER_CHANGE_ACTION);
        filter.addAction(ARTICLE_RELATED_NEWS_ACTION);
        filter.addAction(ARTICLE_PAGER_CHANGE_COLOR);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mReceiver, filter);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means broadcasts sent while the fragment is stopped are never
        // seen.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                mReceiver);
        super.onStop();
    }

    @Override
    protected View getFixedHeader() {
        return null;
    }

    @Override
    protected Class<?> getDataClass() {
        return NewsBase.class;
    }

    @Override
    public boolean hasBanner() {
        return false;
    }

    @Override
    public void requestPage(boolean reset) {
        // The arguments' list always wins and is delivered again on every call. Otherwise the mode
        // picks the loader, and in multiple-article mode with no list nothing is requested.
        super.requestPage(reset);
        BundleManager extra = new BundleManager().from(this);
        List<Parcelable> list = extra.extractParcelableList();
        if (!IterUtil.isEmpty(list)) {
            onPageLoaded(list);
        } else if (mMode == SINGLE_ARTICLE_RELATED_PEOPLE) {
            loadPeopleRelatedArticles();
        } else if (mMode == SINGLE_ARTICLE_EDITO) {
            loadEditoRelatedArticles();
        }
    }

    @Override
    public void onGlobalLoadFinished() {
        super.onGlobalLoadFinished();
        // The index from the arguments is reapplied after every global load, not only the first.
        getRecyclerView().scrollToPosition(new BundleManager().from(this).extractIndex());
    }

    @Override
    public boolean isPageable() {
        // Paging stays off until the receiver picks a single-article mode.
        return mMode != MULTIPLE_ARTICLE;
    }

    @Override
    public void onClick(final View v) {
        // The bounce event is logged for every tap, whatever the mode.
        TagManager.ga().event(Category.UX, "Bounce").label("Feed").tag();
        if (mMode == SINGLE_ARTICLE_RELATED_PEOPLE || mMode == SINGLE_ARTICLE_EDITO) {
            Object o = v.getTag();
            if (o instanceof NewsBase) {
                // Records the bounce origin in the static ImageFragment.previousSource before the
                // new article screen opens.
                ImageFragment.previousSource = GAScreen.PHOTO_FROM_ENUM.Article_bounce.name();
                // Same as the base click handling, but the header title passed in the arguments
                // replaces the section title resource.
                ArticleActivity.openMe((Activity) v.getContext(), ((NewsBase) o).getId(), IterUtil.isEmpty(getData()) ? null : new ArrayList<Parcelable>(getData()), IterUtil.isEmpty(getData()) ? 0 : getData().indexOf(o), mTitleHeader, getSource());
            }
        } else if (mMode == MULTIPLE_ARTICLE) {
            Intent intent = new Intent(RelatedNewsVerticalListRecyclerFragment.ARTICLE_ITEM_CHANGE_ACTION);
            // The position is -1 if the tapped tag is not in the data.
            intent.putExtra("position", getData().indexOf(v.getTag()));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    protected String getSource() {
        return "Article";
    }

    @RELATED_NEWS_MODE
    private void loadPeopleRelatedArticles() {
        // The counter is advanced before the request, so the request already carries the next page
        // number.
        mCurrentPage++;
        sendPeopleRelatedArticlesRequest(mId, mCurrentPage, new BaseSubscriber<News>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(News news) {
                // A response that arrives after the fragment is detached is dropped.
                if (isAdded()) {
                    if (!IterUtil.isEmpty(news.getPeopleRelatedArticles()))
                        onPageLoaded(news.getPeopleRelatedArticles());
                    // A page shorter than the requested 10 items ends paging: 7 items are shown
                    // and then paging stops, a full page of 10 allows another request, and an
                    // empty page only stops paging.
                    if (IterUtil.isEmpty(news.getPeopleRelatedArticles()) || news.getPeopleRelatedArticles().size() < 10) {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }
        });
    }

    private void sendPeopleRelatedArticlesRequest(long id, int page, BaseSubscriber subscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = id;
        params.page = page;
        // Both loaders ask for 10 items per page, the size the short-page check in
        // loadPeopleRelatedArticles compares against.
        params.nbMax = 10;
        ObservableCache.get().getRelatedNews(params).subscribe(subscriber);
    }

    @RELATED_NEWS_MODE
    private void loadEditoRelatedArticles() {
        mCurrentPage++;
        sendEditoRelatedArticlesRequest(mEditoId, mCurrentPage, new BaseSubscriber<FeedNewsList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(FeedNewsList content) {
                if (isAdded()) {
                    // Unlike people mode, paging stops only on an empty page, so a page of 3 items
                    // still allows one more request.
                    if (!IterUtil.isEmpty(content.getNews()))
                        onPageLoaded(content.getNews());
                    else {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }
        });
    }

    private void sendEditoRelatedArticlesRequest(long id, int page, BaseSubscriber subscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = id;
        params.page = page;
        params.nbMax = 10;
        // Same paging parameters as the people request, but keyed on the edito id and sent to the
        // edito endpoint.
        ObservableCache.get().getEdito(params).subscribe(subscriber);
    }

    /**
     * Source-retention IntDef: it exists only for lint checks and is gone at runtime.
     */
    @IntDef({SINGLE_ARTICLE_RELATED_PEOPLE, SINGLE_ARTICLE_EDITO, MULTIPLE_ARTICLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RELATED_NEWS_MODE {
    }

    @Override
    protected boolean hasSwipeToRefresh() {
        return false;
    }
}
