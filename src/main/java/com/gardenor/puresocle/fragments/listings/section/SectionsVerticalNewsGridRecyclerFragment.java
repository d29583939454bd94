/*
 * Shows news items mixed with section rows (headers, titles, separators, horizontal sub-lists,
 * audience and folder blocks) in one vertical grid, and hands section layout and binding to a
 * SectionsDelegate. Each loaded page goes through onPageLoaded, which resets or extends the flat
 * news list mNews and has the delegate interleave the sections with that page at the current
 * adapter offset. The inner adapter sends section view types to the delegate and all other types
 * to the parent adapter. Clicks open the article screen over mNews, so that list must hold only
 * news, in loading order. Subclasses supply the sections for a feed and the header view.
 */
package com.gardenor.puresocle.fragments.listings.section;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.data.sections.delegates.SectionsDelegate;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionAudience;
import com.gardenor.puresocle.data.sections.models.PureSectionFolder;
import com.gardenor.puresocle.data.sections.models.PureSectionHeader;
import com.gardenor.puresocle.data.sections.models.PureSectionNotifsInactive;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.data.sections.models.PureSectionSeparator;
import com.gardenor.puresocle.data.sections.models.PureSectionTitle;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.news.NewsVerticalGridRecyclerFragment;
import com.gardenor.puresocle.views.home.FolderView;
import com.gardenor.puresocle.views.home.HomeAudienceView;
import com.gardenor.puresocle.views.itemdecoration.SectionNewsVerticalGridDecoration;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionsVerticalNewsGridRecyclerFragment extends NewsVerticalGridRecyclerFragment<Parcelable> {

    /**
     * Holds only news items, without section rows, so its indexes differ from adapter positions;
     * onClick uses it as the list the article screen pages through.
     */
    protected ArrayList<NewsBase> mNews;
    protected SectionsDelegate mSectionsDelegate;

    protected HomeAudienceView mHearingView;
    /**
     * Starts true so that onResume can tell the first resume after creation apart from later ones.
     */
    protected boolean mFirstResume = true;
    
    @Override
    public void onResume() {
        super.onResume();

        // Native ads are reloaded on every resume except the first one
        if (mFirstResume)
            mFirstResume = false;
        else if (mSectionsDelegate != null)
            mSectionsDelegate.reloadNativeAds();
    }

    public abstract ArrayList<PureSection> getSections(FeedHome<NewsBase> feed);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onPageLoaded and the adapter callbacks use the delegate without a
        // null check, so it must exist before any page or cell is handled.
        mSectionsDelegate = new SectionsDelegate(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The first argument is a dimension resource truncated to int; the other two paddings come
        // from the subclass hooks.
        return new SectionNewsVerticalGridDecoration((int) getResources().getDimension(R.dimen.home_news_vertical_listing_recycler_padding_side), getDecorationPaddingSide(), getDecorationPaddingTopBottom());
    }

    @Override
    public int getContainerPaddingSide() {
        // The container gets no side padding of its own; side spacing is left to the item
        // decoration built above.
        return 0;
    }

    protected void onPageLoaded(ArrayList<PureSection> sections, List<NewsBase> docList) {
        // A forced reload or an empty list starts over. Example: the first page of 10 news gives
        // offset 0 and mNews of 10; if the adapter then holds 14 rows (10 news plus 4 section
        // rows), the next page gets offset 14 and mNews grows to 20.
        boolean isReset = isForceReload() || getData() == null || getData().isEmpty();
        int offset = isReset ? 0 : getData().size();

        if (isReset) {
            // A copy is kept so that later addAll calls do not change the caller's list.
            mNews = docList == null ? new ArrayList<NewsBase>() : new ArrayList<>(docList);
            // Sections are set only on reset; later pages reuse the sections already held by the
            // delegate.
            mSectionsDelegate.setSections(sections);
        } else if (docList != null)
            mNews.addAll(docList);

        // The offset counts every adapter row already shown, sections included, and docList is
        // passed on even when null.
        super.onPageLoaded(mSectionsDelegate.mixSectionsAndData(docList, offset));
    }

    public abstract ViewGroup getHeaderView();

    /**
     * Tells each horizontal sub-list on screen that holds a native ad that it has become visible;
     * nothing happens unless the layout manager is a GridLayoutManager.
     */
    protected void refreshHorizontalNativeAd() {
        if (getRecyclerView().getLayoutManager() != null && getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) getRecyclerView().getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            // When nothing is visible the positions are -1; the max clamps the start to 0 and a
            // last of -1 ends the loop at once.
            for (int i = Math.max(first, 0); i <= last; i++) {
                if (!IterUtil.isEmpty(getData()) && i < getData().size() && getData().get(i) instanceof PureSectionRecycler && ((PureSectionRecycler) getData().get(i)).hasNativeAd()) {
                    int type = ((PureSectionRecycler) getData().get(i)).getViewType();
                    try {
                        // The row's view type is used as the container id to find its embedded
                        // fragment. Any exception from this lookup is dropped and the loop goes on
                        // to the next row.
                        Fragment fragment = getFragmentManager().findFragmentById(type);
                        if (fragment != null && fragment instanceof NativeAdsHorizontalReloadRecyclerFragment)
                            ((NativeAdsHorizontalReloadRecyclerFragment) fragment).setBecomeVisible();
                    } catch (Exception exc) {
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The whole news list and the clicked item's index are passed so the article screen can
        // page across all loaded news; indexOf matches by equals on the tag.
        if (view != null && view.getTag() instanceof NewsBase && !IterUtil.isEmpty(mNews))
            ArticleActivity.openMe((Activity) view.getContext(), ((NewsBase)view.getTag()).getId(), new ArrayList<Parcelable>(mNews), mNews.indexOf(view.getTag()), getSource());
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Parcelable> container) {
        return new Adapter(container);
    }

    /**
     * Section rows take their view type from the PureSection itself, and cell creation and binding
     * for those types go to the delegate.
     */
    public class Adapter extends NewsVerticalGridRecyclerFragment.Adapter {

        public Adapter(EasyRecyclerContainerView container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            if (dataContainer.getData() instanceof PureSection)
                return ((PureSection) dataContainer.getData()).getViewType();
            else
                return super.getDataViewType(dataContainer, position);
        }

        @Override
        public boolean isFullLine(int position) {
            // Whether a row spans the full grid width depends only on its view type.
            int viewType = getItemViewType(position);
            return mAdapterDelegate.isFullLine(viewType);
        }

        @Override
        protected View onCreateCellView(ViewGroup parent, int viewType) {
            // This check and the one in onCreateViewHolder must agree, so that a section cell and
            // its holder both come from the delegate.
            if (mSectionsDelegate.isSectionViewType(viewType)) {
                LayoutInflater inflater = LayoutInflater.from(SectionsVerticalNewsGridRecyclerFragment.this.getContext());
                return mSectionsDelegate.onAdapterCreateCellView(inflater, parent, viewType);
            } else
                return super.onCreateCellView(parent, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View cellView, ViewGroup parent, int viewType) {
            if (mSectionsDelegate.isSectionViewType(viewType))
                return mSectionsDelegate.onAdapterCreateViewHolder(cellView, viewType);
            else
                return super.onCreateViewHolder(cellView, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, DataContainer dataContainer, int position, int viewType) {
            Object data = dataContainer.getData();

            // The data's class picks the binding; the order matters only where one section model
            // could match more than one check.
            if (data instanceof PureSectionHeader)
                mSectionsDelegate.onAdapterBindSectionHeader(holder, SectionsVerticalNewsGridRecyclerFragment.this.getHeaderView());
            else if (data instanceof PureSectionAudience) {
                // One audience view is made lazily and reused on every bind; it is updated with
                // the current audience each time.
                if (mHearingView == null)
                    mHearingView = new HomeAudienceView(SectionsVerticalNewsGridRecyclerFragment.this.getContext());

                mHearingView.setAudience(((PureSectionAudience) data).getAudience());

                mSectionsDelegate.onAdapterBindSectionHeader(holder, mHearingView);
            } else if (data instanceof PureSectionFolder) {
                // A new FolderView with an empty Folder is built on each bind and placed into the
                // holder as its header content.
                FolderView folderView = new FolderView(SectionsVerticalNewsGridRecyclerFragment.this.getContext());
                FolderView.Folder folder = new FolderView.Folder();
                folderView.setFolder(folder);

                mSectionsDelegate.onAdapterBindSectionHeader(holder, folderView);
            } else if (data instanceof PureSectionRecycler)
                mSectionsDelegate.onAdapterBindSectionRecycler(holder, (PureSectionRecycler) data);
            else if (data instanceof PureSectionTitle)
                mSectionsDelegate.onAdapterBindSectionTitle(holder, (PureSectionTitle) data);
            else if (data instanceof PureSectionSeparator)
                mSectionsDelegate.onAdapterBindSectionSeparator(holder, (PureSectionSeparator) data);
            else if (data instanceof PureSectionNotifsInactive) {
                // Nothing to bind
            } else
                super.onBindData(holder, dataContainer, position, viewType);
        }
    }
}
