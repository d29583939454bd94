/*
 * Shows a fixed list of a person's social network posts as one horizontal row and opens a post
 * when it is tapped. getInstance stores the header and "more" titles, the posts and the person in
 * the arguments, and onCreate reads the posts and the person back. requestPage delivers the posts
 * as one page on the main thread, and paging is off. Each SocialNewsViewHolder gets this fragment
 * as its click listener, so taps land in onClick, which opens SocialWebViewActivity for the tapped
 * post.
 */
package com.gardenor.puresocle.fragments.listings.people;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.fragments.listings.base.HorizontalFixHeaderReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.social.SocialNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * A person's posts on the social networks, in one row (the posts handed in the arguments, no
 * request); a tap opens the post.
 */
public class PeopleSocialNewsHorizontalListRecyclerFragment extends HorizontalFixHeaderReloadRecyclerFragment<SocialNews> implements View.OnClickListener {

    /**
     * The only page the list ever loads, read from the arguments in onCreate.
     */
    private ArrayList<SocialNews> mSocialNews;
    /**
     * Used only to name the person when a post is opened; onClick copes with it being null.
     */
    private People mPeople;

    public static PeopleSocialNewsHorizontalListRecyclerFragment getInstance(String title, String more, ArrayList<? extends Parcelable> socialNews, People people) {
        PeopleSocialNewsHorizontalListRecyclerFragment fragment = new PeopleSocialNewsHorizontalListRecyclerFragment();
        new BundleManager().attachTitleHeader(title).attachTitleMore(more).attachParcelableList(socialNews)
                .attachPeople(people).into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocialNews = new BundleManager().from(this).extractParcelableList();
        mPeople = new BundleManager().from(this).extractPeople();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        // The posts are posted to the main thread so they arrive after super.requestPage returns.
        // The isAdded check skips delivery once the fragment is detached.
        ThreadUtil.postInMainThread(() -> {
            if (isAdded()) {
                onPageLoaded(mSocialNews);
            }
        });
    }

    @Override
    public boolean isPageable() {
        // Not pageable and no next page, so the single posted list is the whole content.
        return false;
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    /**
     * Tapping the header does nothing here.
     */
    @Override
    public void onHeaderClicked(View view) {
    }

    @Override
    public void onClick(View view) {
        // Reached through the listener that onBindData hands to each SocialNewsViewHolder. It acts
        // only when the clicked view carries a SocialNews as its tag and passes the person's name,
        // or null when no person was attached.
        if (view.getTag() instanceof SocialNews) {
            SocialWebViewActivity.openMe(getContext(), (SocialNews) view.getTag(), "People", mPeople != null ? mPeople.getName() : null);
        }
    }

    @Override
    protected Class<?> getDataClass() {
        return SocialNews.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<SocialNews> container) {
        return new Adapter(container);
    }

    public class Adapter extends NativeAdsHorizontalReloadRecyclerFragment<SocialNews>.Adapter {

        public Adapter(EasyRecyclerContainerView<SocialNews> container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            if (dataContainer.isRealData()) {
                // The layout resource id doubles as the view type, so onCreateViewHolder can match
                // on the same constant.
                return R.layout.cell_news_social;
            }
            return super.getDataViewType(dataContainer, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            // Only the social news view type is built here; ad or other types fall through to the
            // base adapter.
            if (viewType == R.layout.cell_news_social) {
                return new SocialNewsViewHolder(view);
            }
            return super.onCreateViewHolder(view, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ((SocialNewsViewHolder) holder).bind((SocialNews) data, PeopleSocialNewsHorizontalListRecyclerFragment.this, null);
        }
    }
}
