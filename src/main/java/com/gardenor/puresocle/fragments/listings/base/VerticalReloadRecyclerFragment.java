/*
 * A two-column, pageable listing base with swipe-to-refresh and a banner. After the parent builds
 * the view, it pads the list and the banner from dimension hooks, and it spaces items with an
 * inner decoration sized by subclasses. It also builds the ad setups: a header banner request
 * sized for phone or tablet plus fluid, and a native configuration that places the subclass's
 * fluid args at subclass-given indexes. Paging state is the hasNextPage flag, which subclasses
 * clear through setHasNextPage, and requestPage reports loads beyond page two through tagLoadMore.
 */
package com.gardenor.puresocle.fragments.listings.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.core.ads.easy.util.EasyAdRecyclerConfiguration;
import com.gardenor.core.ads.easy.util.SpecificAdIndex;
import com.gardenor.core.ads.google.admob.models.EasyAdMobNativeArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.views.itemdecoration.InnerSpaceItemDecoration;
import com.gardenor.puresocle.views.itemdecoration.PaddingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the hasNextPage and isPageable methods by default.
 */

public abstract class VerticalReloadRecyclerFragment<T extends Parcelable> extends BaseRecyclerFragment<T> {

    /**
     * Starts true so paging is allowed until a subclass reports a short or empty page;
     * hasNextPage() returns it directly.
     */
    protected boolean hasNextPage = true;

    /**
     * Created in onCreateView and reused by updateRecylerPadding, so updateRecylerPadding must not
     * run before onCreateView.
     */
    private PaddingItemDecoration mPaddingItemDecoration;

    @Override
    protected boolean hasSwipeToRefresh() {
        return true;
    }

    @Override
    public int getNbColumns() {
        return 2;
    }

    @Override
    public boolean isPageable() {
        return true;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    protected int getErrorLayoutId() {
        return R.layout.view_error_vertical;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The decoration has to exist and be attached before updateRecylerPadding, which sets its
        // margins.
        mPaddingItemDecoration = new PaddingItemDecoration(getContainerPaddingSide());
        getRecyclerView().addItemDecoration(mPaddingItemDecoration);
        updateRecylerPadding();

        final int bottomSpacing = getContainerPaddingTopBottom();
        // Gives the banner container the same bottom gap as the list, and only when a banner is
        // shown.
        if (hasBanner()) {
            getBannerContainer().setPadding(0, 0, 0, bottomSpacing);
        }

        return view;
    }

    protected void updateRecylerPadding() {
        // With a banner, the top gap is dropped: for a 16px dimension the padding is (0,0,0,16)
        // with a banner and (0,16,0,16) without.
        final int topSpacing = hasBanner() ? 0 : getContainerPaddingTopBottom();
        final int bottomSpacing = getContainerPaddingTopBottom();

        // Items can then scroll through the padded area instead of being clipped at its edge.
        getRecyclerView().setClipToPadding(false);
        getRecyclerView().setPadding(0, topSpacing, 0, bottomSpacing);
        // Re-applies the side margins, so calling this again picks up a changed
        // getContainerPaddingSide value.
        mPaddingItemDecoration.setMargins(getContainerPaddingSide());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new InnerSpaceItemDecoration(getDecorationPaddingTopBottom(), getDecorationPaddingSide());
    }

    public abstract int getContainerPaddingSide();

    public abstract int getDecorationPaddingSide();

    public abstract int getDecorationPaddingTopBottom();

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public boolean hasBanner() {
        return true;
    }

    public int getContainerPaddingTopBottom() {
        // getDimension returns pixels as a float; the cast truncates any fraction.
        return (int) getResources().getDimension(R.dimen.vertical_listing_recycler_padding_top_bottom);
    }

    /**
     * Returns null by default; subclasses override it to provide native ad args.
     */
    public EasyDfpNativeArgs getDfpNativeAdArgs() {
        return null;
    }

    public EasyDfpBannerArgs getDfpFluidArgs() {
        return null;
    }

    public EasyAdMobNativeArgs getAdMobNativeAdArgs() {
        return null;
    }

    /**
     * With the default empty array, createNativeAdConfiguration builds an empty list of ad
     * positions.
     */
    public int[] getInsertIndexes() {
        return new int[0];
    }

    /**
     * Read in parallel with getInsertIndexes; a missing entry means mode 0.
     */
    public int[] getInsertPositionModes() {
        return new int[0];
    }

    @Override
    public EasyAdRecyclerConfiguration createNativeAdConfiguration() {
        final EasyDfpBannerArgs fluidArgs = getDfpFluidArgs();
        final int[] indexes = getInsertIndexes();
        final int[] insertPositionMode = getInsertPositionModes();
        final List<SpecificAdIndex> adIndexes = new ArrayList<>();
        // Pairs each index with the mode at the same slot, so indexes {3,8} with modes {1} give
        // (3,1) and (8,0).
        for (int i = 0; i < indexes.length; i++) {
            final int index = indexes[i];
            final int insertMode;
            if (insertPositionMode.length > i) {
                insertMode = insertPositionMode[i];
            } else {
                insertMode = 0;
            }
            adIndexes.add(new SpecificAdIndex(index, insertMode));
        }

        // Adds app version targeting to the fluid args before they go into the configuration.
        AdHelper.INSTANCE.addAppVersionTarget(fluidArgs);

        return EasyAdRecyclerConfiguration.specific(adIndexes)
                .addDfpArgs(fluidArgs)
                .build();
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        // Copied so the shared default size lists are not modified
        final List<AdSize> adSizes;
        // The tablet flag chooses which default size list is copied.
        if (getResources().getBoolean(R.bool.easy_is_tablet)) {
            adSizes = new ArrayList<>(EasyDfpArgs.defaultTabletBannerAdSizes);
        } else {
            adSizes = new ArrayList<>(EasyDfpArgs.defaultSmartphoneBannerAdSizes);
        }
        // FLUID is appended after the default sizes, so the header slot accepts fluid creatives as
        // well.
        adSizes.add(AdSize.FLUID);

        EasyDfpBannerArgs easyDfpArgs = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag),
                new AdManagerAdRequest.Builder(),
                adSizes.toArray(new AdSize[0]))
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner))).withCriteo();

        // Tags the request as the header position.
        easyDfpArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));

        AdHelper.INSTANCE.addAppVersionTarget(easyDfpArgs);

        return easyDfpArgs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBannerClicked(View ad) {
        super.onBannerClicked(ad);
    }

    @Override
    public void requestPage(boolean forceRefresh) {
        super.requestPage(forceRefresh);
        // The check runs after super.requestPage. A subclass that increments mCurrentPage only
        // after calling this method makes the test see the previous value, so the request for page
        // 4 calls tagLoadMore while the counter still reads 3.
        if (mCurrentPage > 2) {
            tagLoadMore();
        }
    }

    /**
     * Called when a page beyond the second is requested. Does nothing by default.
     */
    public void tagLoadMore(){

    }

    /**
     * Inner class tied to the fragment instance, passing the container through to the base
     * adapter.
     */
    public abstract class Adapter extends BaseRecyclerFragment<T>.BaseRecyclerAdapter {

        public Adapter(EasyRecyclerContainerView<T> container) {
            super(container);
        }


    }

}
