/*
 * Loads the top social posts for one network into a filtered social grid, ten per page. The
 * factory stores the network and a source string in the fragment arguments. `onCreate` reads the
 * network back, and `sendRequest` sends it with the page and refresh flag through
 * `ObservableCache`, passing results to the subscriber it was given. The header banner uses the
 * social ad unit and its own prebid request id.
 */
package com.gardenor.puresocle.fragments.listings.social;

import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;

public class TopFilterSocialNewsGridRecyclerFragment extends FilterSocialNewsGridRecyclerFragment {

    /**
     * Network name taken from the arguments; it is sent unchanged as the request's network filter.
     */
    private String mNetwork;

    public static TopFilterSocialNewsGridRecyclerFragment getInstance(String network, String source) {
        TopFilterSocialNewsGridRecyclerFragment frag = new TopFilterSocialNewsGridRecyclerFragment();

        new BundleManager()
                .attachString(network)
                .attachSource(source)
                .into(frag);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before `super.onCreate`, so the network is already set for any work the
        // superclass starts while it is being created.
        mNetwork = new BundleManager().from(this).extractString();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void sendRequest(int page, boolean forceRefresh, BaseSubscriber subscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.page = page;
        params.nbMax = 10;
        // The `isTablet` boolean resource picks the platform: "tabandroid" on tablets and
        // "android" otherwise.
        params.platform = getResources().getBoolean(R.bool.isTablet) ? "tabandroid" : "android";
        params.network = mNetwork;
        params.forceRefresh = forceRefresh;

        ObservableCache.get().getTopSocial(params).subscribe(subscriber);
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        EasyDfpBannerArgs easyBanner = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_social), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_social_banner)))
                .withCriteo();
        // Marks this banner as a header placement for ad targeting.
        easyBanner.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        return easyBanner;
    }
}
