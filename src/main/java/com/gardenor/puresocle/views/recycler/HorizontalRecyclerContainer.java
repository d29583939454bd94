/*
 * Abstract base for paged horizontal lists built on EasyRecyclerContainerView. It fixes one
 * column, horizontal orientation and no swipe-to-refresh, indents the recycler, and lays a hidden
 * error view over the list. Subclasses supply ad unit ids and the real page loading: requestPage
 * here only hides the error view and resets the counter on a first load, so overrides call super
 * and then increment mCurrentPage before fetching. Title and "more" text given to init feed
 * getFixedHeader and are kept in the saved state. Load failures go through showError, which shows
 * either a full error layout or a retry snackbar, and ad slots come from getNativeAdIndexes paired
 * with position modes.
 */
package com.gardenor.puresocle.views.recycler;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.core.ads.easy.util.EasyAdRecyclerConfiguration;
import com.gardenor.core.ads.easy.util.SpecificAdIndex;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.AppUtil;
import com.gardenor.puresocle.utils.ErrorUtil;
import com.gardenor.puresocle.utils.ViewUtils;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.itemdecoration.EqualSpacesItemDecoration;
import com.gardenor.puresocle.views.viewholder.admob.AdMobNativeViewHolder;
import com.gardenor.puresocle.views.viewholder.admob.LargeAdMobNativeViewHolder;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

/**
 * Subclasses implement onHeaderClicked, which getFixedHeader wires to the header only when "more"
 * text is set; Ad Manager app events are handled by onAppEvent.
 */
public abstract class HorizontalRecyclerContainer<T extends Parcelable> extends EasyRecyclerContainerView<T> implements ListingHeader.OnHeaderClickListener, AppEventListener {

    /**
     * Bundle keys for the header fields written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String TITLE = "title";
    private static final String TITLE_IMAGE = "title_image";
    private static final String TOOLBAR_TITLE_IMAGE = "toolbar_title_image";
    private static final String MORE = "more";

    protected String mTitle;
    protected int mTitleImage;
    protected int mToolbarTitleImage;
    protected String mMore;
    /**
     * Page counter: 0 before any load, and subclasses pre-increment it, so the first request asks
     * for page 1.
     */
    protected int mCurrentPage = 0;
    /**
     * Starts true and is cleared by subclasses through setHasNextPage once a page signals the end;
     * hasNextPage() reports it.
     */
    protected boolean hasNextPage = true;

    protected CoordinatorLayout mCoordinatorLayout;
    private View mEmptyView;
    private int mTypeError;

    public HorizontalRecyclerContainer(Context context) {
        super(context);
        mRecyclerView.setHasFixedSize(true);
        // Fires onScrollRecyclerView once each time a drag begins, not on every scroll step, which
        // lets subclasses tag one swipe per gesture.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    onScrollRecyclerView();
                }
            }
        });

        // Only the left padding is replaced with getMargin(); with clipToPadding off, the first
        // item starts indented but items still scroll through the padded area.
        mRecyclerView.setPadding(getMargin(), getRecyclerView().getPaddingTop(), getRecyclerView().getPaddingRight(), getRecyclerView().getPaddingBottom());
        mRecyclerView.setClipToPadding(false);

        LayoutInflater inflater = LayoutInflater.from(context);

        FrameLayout frameLayoutError = new FrameLayout(getContext());
        // With a null parent the XML root's layout params are not applied; the view stays GONE
        // until showError finds no data.
        mEmptyView = inflater.inflate(getErrorLayoutId(), null, false);
        mEmptyView.setVisibility(GONE);
        frameLayoutError.addView(mEmptyView);

        CoordinatorLayout.LayoutParams layoutParamsCoordinatorLayout = new CoordinatorLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Added after the other children, so the error frame is drawn on top and fills the whole
        // container.
        addView(frameLayoutError, layoutParamsCoordinatorLayout);
    }

    /**
     * Only the four header fields are saved; mCurrentPage and hasNextPage are not, so they start
     * over after a restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TITLE, mTitle);
        outState.putInt(TITLE_IMAGE, mTitleImage);
        outState.putInt(TOOLBAR_TITLE_IMAGE, mToolbarTitleImage);
        outState.putString(MORE, mMore);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);

        mTitle = savedState.getString(TITLE);
        mTitleImage = savedState.getInt(TITLE_IMAGE);
        mToolbarTitleImage = savedState.getInt(TOOLBAR_TITLE_IMAGE);
        mMore = savedState.getString(MORE);
    }

    public void init(String title, String more) {
        mTitle = title;
        mMore = more;
    }

    public void init(String title, @DrawableRes int titleImage, @DrawableRes int toolbarTitleImage, String more) {
        init(title, more);
        mTitleImage = titleImage;
        mToolbarTitleImage = toolbarTitleImage;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMore(String more) {
        mMore = more;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * Empty hook called from the drag listener set in the constructor.
     */
    protected void onScrollRecyclerView() {
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Vertical spacing comes from the top/bottom dimension, horizontal spacing from
        // getInnerPaddingSize().
        return new EqualSpacesItemDecoration(
                getResources().getDimension(R.dimen.horizontal_listing_recycler_space_top_bottom),
                getInnerPaddingSize()
        );
    }

    @Override
    public EasyAdRecyclerConfiguration createAdConfiguration() {
        // This is null when getDfpNativeAdId() returns 0.
        EasyDfpBannerArgs dfpFluidArgs = getdfpFluidArgs();

        int[] indexes = getInsertIndexes();
        int[] positionModes = getInsertPositionModes();

        ArrayList<SpecificAdIndex> specificAdIndices = new ArrayList<>();

        // Pairs each index with the mode at the same position, defaulting to 0 when modes run
        // short: indexes {2, 6} with modes {1} give (2, 1) and (6, 0). With no inserted ads the
        // list stays empty.
        for (int i = 0; i < indexes.length; i++) {
            int index = indexes[i];
            int positionMode = (positionModes.length > i) ? positionModes[i] : 0;
            specificAdIndices.add(new SpecificAdIndex(index, positionMode));
        }
        AdHelper.INSTANCE.addAppVersionTarget(dfpFluidArgs);
        return EasyAdRecyclerConfiguration.specific(specificAdIndices)
                .addDfpArgs(dfpFluidArgs)
                .build();
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * The dimension is a float and the cast truncates toward zero.
     */
    public int getMargin() {
        return (int) (getResources().getDimension(R.dimen.horizontal_listing_recycler_margin));
    }

    public int getInnerPaddingSize() {
        return (int) (getResources().getDimension(R.dimen.horizontal_listing_recycler_space_side));
    }

     /*
        Public methods to override
     */

    protected abstract int getAdMobNativeAdId();

    protected abstract int getDfpNativeAdId();

    protected int getErrorLayoutId() {
        return R.layout.view_error_horizontal;
    }

    @Override
    public void requestPage(boolean first) {
        // Clears any earlier error before the subclass fetches; a first load resets the counter to
        // 0 so the subclass increment yields page 1.
        mEmptyView.setVisibility(GONE);

        if (first) {
            mCurrentPage = 0;
        }
    }

    @Override
    public int getNbColumns() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_container_horizontal;
    }

    @Override
    protected boolean hasSwipeToRefresh() {
        return false;
    }

    @Override
    public boolean isPageable() {
        return true;
    }

    protected void onAdapterBindScrollableHeader(RecyclerView.ViewHolder viewHolder, int viewType) {
    }

    protected int scrollableHeaderViewType(int position) {
        // The adapter asks this method, so the default is the banner header's own type.
        return R.id.easy_scrollable_ban_header_view_type;
    }

    protected View onAdapterCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * ErrorUtil maps the throwable to an error type for the layout.
     */
    protected void showError(Throwable e) {
        int type = ErrorUtil.getErrorType(e);
        showError(type);
    }

    protected void showError(int type) {
        // Ends the loading state before either branch, so a retry can start a new request.
        onGlobalLoadFinished();
        mIsLoading = false;
        mTypeError = type;

        // With nothing loaded yet, the full error layout is shown and its retry reloads from the
        // first page; otherwise the loaded items stay and a snackbar offers the retry.
        if (IterUtil.isEmpty(mData)) {
            mEmptyView.setVisibility(VISIBLE);
            ErrorUtil.setupErrorLayoutComponents(getContext(), mEmptyView, type, null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPage(true);
                }
            });
        } else {
            // Any exception while building or showing the snackbar is sent to Crashlytics instead
            // of propagating.
            try {
                Snackbar snackbar = Snackbar.make(
                        mCoordinatorLayout,
                        getResources().getString(R.string.error_snackbar),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.try_again), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Subclasses increment the counter in requestPage, so stepping
                                // back first asks for the failed page again: after page 3 fails, 3
                                // becomes 2, then 3.
                                mCurrentPage--;
                                requestPage(false);
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                // The message may wrap to two lines.
                TextView snackTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                snackTextView.setMaxLines(2);
                snackbar.show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public int[] getInsertIndexes() {
        if (hasInsertedAds()) {
            return getNativeAdIndexes();
        } else {
            return new int[0];
        }
    }

    protected int[] getNativeAdIndexes() {
        return new int[0];
    }

    public int[] getInsertPositionModes() {
        return new int[0];
    }

    public int getInsertType() {
        return 0;
    }

    @Override
    public int getRecyclerOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    public EasyDfpBannerArgs getdfpFluidArgs() {
        if (getDfpNativeAdId() != 0) {
            return AdHelper.INSTANCE.getFluidArgs(getContext().getString(getDfpNativeAdId()), getContext());
        } else {
            return null;
        }
    }

    @Override
    public boolean hasInsertedAds() {
        // A null or empty index array both mean no ads are inserted.
        return getNativeAdIndexes() != null && getNativeAdIndexes().length > 0;
    }

    @Override
    public void onAppEvent(String name, String info) {
        AppUtil.openAppEventDeeplink(getContext(), name, info);
    }

    @Override
    protected View getFixedHeader() {
        // With an empty or null title no header is shown; with a title but no "more" text the
        // header is shown but not clickable.
        if (!TextUtils.isEmpty(mTitle)) {
            ListingHeader headerView = new ListingHeader(getContext());
            headerView.setTitle(mTitle);
            headerView.setTitleImage(mTitleImage);

            if (!TextUtils.isEmpty(mMore)) {
                headerView.setTitleMore(mMore);
                headerView.setOnHeaderClickListener(this);
            } else {
                headerView.setClickable(false);
            }

            return headerView;
        }
        return null;
    }

    @Override
    public boolean showProgressOnLoading() {
        return false;
    }

    /**
     * Worked example: title padding 16 and recycler padding 8 give 24, halved to 12 when not a
     * tablet, plus 6 gives 18, so the container's top margin is marginTop minus 18.
     */
    public void hasExtrasTopMargin() {
        int title_padding = getContext().getResources().getDimensionPixelOffset(R.dimen.material_title_padding);
        int recycler_padding = getContext().getResources().getDimensionPixelOffset(R.dimen.news_listing_space_decorations_top_bottom);
        int gpmtop_recycler_margin_total = recycler_padding + title_padding;
        int margin = getResources().getBoolean(R.bool.isTablet) ? gpmtop_recycler_margin_total : gpmtop_recycler_margin_total / 2;
        margin = margin + 6;
        View container = findViewById(R.id.container);
        ViewUtils.setMargins(container, 0, (int) getResources().getDimension(R.dimen.horizontal_listing_recycler_marginTop) - margin, 0,
                (int) (getResources().getDimension(R.dimen.horizontal_listing_recycler_marginBottom)));
    }

    /**
     * Adapter that reaches back into the container's hooks for scrollable headers and renders
     * inserted items as large AdMob native ads.
     */
    public abstract class Adapter extends EasyRecyclerContainerView.AbstractAdapter {
        protected Adapter() {
            super();
        }

        @Override
        protected View onCreateCellView(ViewGroup parent, int viewType) {
            // The view type doubles as the layout resource id to inflate.
            return mInflater.inflate(viewType, parent, false);
        }

        @Override
        protected View onCreateScrollableHeaderView(ViewGroup parent, int viewType) {
            return onAdapterCreateHeaderView(parent, viewType);
        }

        @Override
        protected void onBindScrollableHeader(RecyclerView.ViewHolder holder, int position) {
            onAdapterBindScrollableHeader(holder, holder.getItemViewType());
        }

        @Override
        protected int getScrollableHeaderViewType(int position) {
            return scrollableHeaderViewType(position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            // Every holder created here is a LargeAdMobNativeViewHolder, matching the single
            // insert layout from getInsertViewType.
            return new LargeAdMobNativeViewHolder(itemView);
        }

        /**
         * Only NativeAd insert data is bound; other insert data is left as is. The cast relies on
         * holders for inserts coming from onCreateViewHolder, and the theme is applied only when
         * one is given.
         */
        protected void onBindInsertData(RecyclerView.ViewHolder holder, Object insertData, int position, int dataPosition, TagTheme tagTheme) {
            if (insertData instanceof NativeAd) {
                AdMobNativeViewHolder AdMobheader = (AdMobNativeViewHolder) holder;
                AdMobheader.bind((NativeAd) insertData);
                if (tagTheme != null)
                    AdMobheader.setEditoTheme(tagTheme);
            }
        }

        @Override
        protected void onBindInsertData(RecyclerView.ViewHolder holder, Object insertData, int position, int dataPosition) {
            // The four-argument path binds without a theme.
            onBindInsertData(holder, insertData, position, dataPosition, null);
        }

        @Override
        protected int getInsertViewType(Object insertData, int dataPosition) {
            return R.layout.cell_native_admob_large_ad;
        }

        @Override
        protected int getErrorLayoutId() {
            // The adapter uses the vertical error layout, unlike the container's horizontal one in
            // getErrorLayoutId.
            return R.layout.view_error_vertical;
        }
    }
}
