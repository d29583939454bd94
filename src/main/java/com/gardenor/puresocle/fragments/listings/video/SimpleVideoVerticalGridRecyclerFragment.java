/*
 * Pages through the video feed in a vertical grid. `requestPage` moves the page counter forward
 * and calls `sendRequest`, which asks `ObservableCache` for 30 videos per page. The subscriber
 * appends each non-empty page and stops paging once a page comes back short. Subclasses can
 * override `sendRequest` to change the source while keeping this paging logic. The banner setup
 * and the banner click tag are specific to the video listing.
 */
package com.gardenor.puresocle.fragments.listings.video;

import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedMediaList;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

public class SimpleVideoVerticalGridRecyclerFragment extends VideoVerticalGridRecyclerFragment {

    public static SimpleVideoVerticalGridRecyclerFragment getInstance(String source) {
        SimpleVideoVerticalGridRecyclerFragment frag = new SimpleVideoVerticalGridRecyclerFragment();

        new BundleManager()
                .attachSource(source)
                .into(frag);

        return frag;
    }

    @Override
    public void requestPage(boolean clear) {
        super.requestPage(clear);

        // Pre-incremented, so the page sent is one past the last one requested; if the counter
        // starts at 0, the first request asks for page 1.
        ++mCurrentPage;
        sendRequest(mCurrentPage, clear, new BaseSubscriber<FeedMediaList>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(FeedMediaList feedClipp) {
                // Results that arrive after the fragment is detached are dropped, so no views or
                // resources are touched without a host.
                if (isAdded()) {
                    // A null or empty list skips `onPageLoaded`, but the check below still closes
                    // the paging.
                    if (!IterUtil.isEmpty(feedClipp.getMedias())) {
                        onPageLoaded(feedClipp.getMedias());
                    }

                    // The 30 here must match `nbMax` in `sendRequest`: a page of 29 items or a
                    // null list ends paging, while a full page of 30 leaves it open. A last page
                    // that is exactly full therefore costs one more request that comes back short.
                    if (feedClipp.getMedias() == null || feedClipp.getMedias().size() < 30) {
                        //Fin scroll
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

            // Nothing to do on completion; results are handled per item in `onNext`.
            @Override
            public void onCompleted() {

            }
        });
    }

    protected void sendRequest(int page, boolean forceRefresh, BaseSubscriber subscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.page = page;
        // Page size; also the threshold used in `onNext` to detect the last page.
        params.nbMax = 30;
        params.forceRefresh = forceRefresh;

        ObservableCache.get().getVideos(params).subscribe(subscriber);
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        EasyDfpBannerArgs easyDfpBannerArgs = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner)))
                .withCriteo();
        easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        return easyDfpBannerArgs;
    }

    /**
     * Does not call super, so the parent's identical tag and its own super call are replaced and
     * only one "Clic_Pub" event is sent per click.
     */
    @Override
    public void onBannerClicked(View view) {
        TagManager.ga().event(Category.CRM, "Clic_Pub")
                .customDimens(CustomDim.AD_FROM, "Videos")
                .label("Clic_Pub")
                .tag();
    }
}
