/*
 * Lists news from a year earlier in the news grid inherited from NewsVerticalGridRecyclerFragment,
 * with native ads switched off and a DFP header banner instead. Pages of 30 come from
 * ObservableCache.getLastYear. The subscriber appends each non-empty page and ends paging as soon
 * as a page holds fewer than 30 items.
 */
package com.gardenor.puresocle.fragments.listings.lastyear;

import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.news.NewsVerticalGridRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

public class LastYearVerticalGridRecyclerFragment extends NewsVerticalGridRecyclerFragment{

    public static LastYearVerticalGridRecyclerFragment getInstance() {
        return new LastYearVerticalGridRecyclerFragment();
    }

    /**
     * Returning 0 for both native ad ids makes the parent's getDfpFluidArgs return null, so this
     * listing requests no native fluid banner.
     */
    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        // The banner uses the tag ad unit, a Prebid adapter for the banner request id, and Criteo.
        final EasyDfpBannerArgs dfpBannerArgs = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner)))
                .withCriteo();
        // Marks the banner as a header-position ad, then adds the app-version targeting shared
        // with the other listings.
        dfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        AdHelper.INSTANCE.addAppVersionTarget(dfpBannerArgs);
        return dfpBannerArgs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // <editor-fold desc="Sending request">
    @Override
    public void requestPage(boolean force) {
        super.requestPage(force);
        sendRequest(++mCurrentPage, force, new BaseSubscriber<FeedNewsList>() {
            @Override
            public void onNext(FeedNewsList feedNewsList) {
                if (isAdded()) {
                    // The two checks run one after the other, not as either/or: a 12-item page is
                    // appended and then paging stops, a full 30-item page keeps paging open, and a
                    // null or empty list only stops paging.
                    if (!IterUtil.isEmpty(feedNewsList.getNews())) {
                        LastYearVerticalGridRecyclerFragment.this.onPageLoaded(feedNewsList.getNews());
                    }if (feedNewsList.getNews() == null || feedNewsList.getNews().size() < 30) {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onCompleted() {}
        });
    }

    /**
     * nbMax must stay equal to the 30 checked in onNext; a smaller page size would end paging
     * after the first page.
     */
    private void sendRequest(int page, boolean force, BaseSubscriber subscriber) {
        PureSocleApiRequestParams apiRequestParams = new PureSocleApiRequestParams();
        apiRequestParams.page = page;
        apiRequestParams.nbMax = 30;
        apiRequestParams.forceRefresh = force;
        ObservableCache.get().getLastYear(apiRequestParams)
                .subscribe(subscriber);
    }
    // </editor-fold>
}
