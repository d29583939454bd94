/*
 * Shows the news items of one edito in a vertical grid, fetched from ObservableCache in pages of
 * 30, and configures the ads placed in that grid. onCreate reads the edito id and an optional Tag
 * from the fragment arguments, and getEditoId chooses between them for both the API request and
 * the ad targeting. Each requestPage call advances the inherited page counter and subscribes to
 * the next page. onNext adds the items to the grid and stops paging once a page holds fewer than
 * 30 items. A click opens the article and passes along the list already loaded.
 */
package com.gardenor.puresocle.fragments.listings.edito;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.fragments.listings.news.NewsVerticalGridRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class EditoVerticalGridRecyclerFragment extends NewsVerticalGridRecyclerFragment {

    /**
     * String resource ids naming the native banner positions; getNativeBannerPositionIds returns
     * them on phones only.
     */
    private static final int[] NATIVE_BANNER_POSITIONS = {R.string.dfp_value_target_banner, R.string.dfp_value_target_rectangle};

    /**
     * Plain id from the arguments; getEditoId uses it only when no Tag was supplied.
     */
    private long mEditoId;
    private Tag  mTag;

    /**
     * The launching intent is passed to BundleManager, which writes into the new fragment;
     * onCreate later reads the id and Tag back out of it.
     */
    public static EditoVerticalGridRecyclerFragment getInstance(Intent intent) {
        EditoVerticalGridRecyclerFragment fragment = new EditoVerticalGridRecyclerFragment();

        new BundleManager().from(intent).into(fragment);

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundleSavedInstance) {
        // Both fields are set before super.onCreate, so any overridden getter that the parent
        // calls during creation, such as getEditoId, already sees them.
        mEditoId = new BundleManager().from(this).extractId();
        mTag = new BundleManager().from(this).extractParcelable();

        super.onCreate(bundleSavedInstance);
    }

    /**
     * A Tag takes precedence: with a tag id of 40 and an argument id of 7, this returns 40.
     */
    public long getEditoId() {
        return (mTag != null) ? mTag.getId() : mEditoId;
    }

    @Override
    public void requestPage(boolean newRequest) {
        super.requestPage(newRequest);
        // The counter is incremented before the call, so each request asks for the page after the
        // last one requested.
        sendRequest(++mCurrentPage, newRequest, new BaseSubscriber<FeedNewsList>() {

            @Override
            public void error(Throwable e) {
                showError((e));
            }

            @Override
            public void onNext(FeedNewsList feedEntity) {
                // The response can arrive after the fragment is detached, and the results are only
                // applied while it is still added.
                if (isAdded()) {
                    // Add news to adapter
                    if (!IterUtil.isEmpty(feedEntity.getNews())) {
                        onPageLoaded(feedEntity.getNews());
                    }

                    // We have no more news to load
                    if (feedEntity.getNews() == null || !(feedEntity.getNews().size() >= 30)) {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * newRequest is passed as forceRefresh, so a fresh load and a next-page load produce different
     * requests to the cache.
     */
    private void sendRequest(int page, boolean newRequest, BaseSubscriber subscriber) {
        PureSocleApiRequestParams pureSocleApiRequestParams = new PureSocleApiRequestParams();
        pureSocleApiRequestParams.page = page;
        pureSocleApiRequestParams.nbMax = 30;
        pureSocleApiRequestParams.id = getEditoId();
        pureSocleApiRequestParams.forceRefresh = newRequest;

        ObservableCache.get().getEdito(pureSocleApiRequestParams).subscribe(subscriber);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof NewsBase) {
            // When no Tag was supplied, the article screen gets an empty label.
            String tagLabel = (mTag != null) ? mTag.getName() : "";

            // The article screen receives a copy of the loaded list and the index of the clicked
            // item. If nothing is loaded yet, it gets null and 0.
            ArticleActivity.openMe((Activity) view.getContext(),
                                   ((NewsBase) view.getTag()).getId(),
                                   IterUtil.isEmpty(getData()) ? null : new ArrayList<>(getData()),
                                   IterUtil.isEmpty(getData()) ? 0 : getData().indexOf(view.getTag()),
                                   tagLabel,
                                   getSource()
            );
        }
    }

    @Override
    protected Map<String, Object> getDFPTargeting() {
        // Ad requests are targeted on the same id that getEditoId feeds to the API.
        return Collections.singletonMap(getString(R.string.dfp_key_target_tag_id), Long.toString(getEditoId()));
    }

    @Override
    protected int[] getNativeBannerPositionIds() {
        // Tablets get NO_NATIVE_BANNER_POSITIONS from the parent. Phones get both banner
        // positions.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            return NATIVE_BANNER_POSITIONS;
        } else {
            return NO_NATIVE_BANNER_POSITIONS;
        }
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        // Header banner on the tag ad unit, with the Prebid adapter and Criteo enabled, targeted
        // at the header position and the app version.
        EasyDfpBannerArgs args = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner)))
                .withCriteo();
        args.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        AdHelper.INSTANCE.addAppVersionTarget(args);
        return args;
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return R.string.dfp_ad_unit_tag_native;
    }

    @Override
    protected int[] getNativeAdIndexes() {
        // Only one native ad slot, at index 3 of the list.
        return new int[]{3};
    }

    @Override
    protected int getPrebidNativeBannerId() {
        return R.string.prebid_request_id_tag_rectangle_multicall;
    }

}
