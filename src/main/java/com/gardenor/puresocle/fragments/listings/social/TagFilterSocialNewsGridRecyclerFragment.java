/*
 * Shows social news for a single tag passed in the arguments, together with a network string and a
 * source. Each request asks for 10 items per page for the tag id and refreshes on reset. Clicks
 * pass the tag name on to the social web view, and the banner targets the tag id and name.
 */
package com.gardenor.puresocle.fragments.listings.social;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;

public class TagFilterSocialNewsGridRecyclerFragment extends FilterSocialNewsGridRecyclerFragment {

    private Tag mTag;
    private String mNetwork;

    /**
     * The tag is stored as the Tag argument.
     */
    public static TagFilterSocialNewsGridRecyclerFragment getInstance(Tag tag, String social, String source) {
        // Arguments are attached in the order tag, network string, source, and onCreate reads them
        // back by type.
        TagFilterSocialNewsGridRecyclerFragment fragment = new TagFilterSocialNewsGridRecyclerFragment();
        new BundleManager()
                .attachParcelable(tag)
                .attachString(social)
                .attachSource(source)
                .into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, so any parent setup that triggers a request
        // already has the tag.
        mTag = (Tag) new BundleManager().from(this).extractParcelable();
        mNetwork = new BundleManager().from(this).extractString();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Unlike the base class, this passes the tag name as the last argument.
        if (view.getTag() instanceof SocialNews)
            SocialWebViewActivity.openMe(getContext(), (SocialNews) view.getTag(), mSource, mTag.getName());
    }

    @Override
    protected void sendRequest(int page, boolean isReset, BaseSubscriber subs){
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.page = page;
        // A page size of 10 matches the parent's check, which stops paging when fewer than 10
        // items arrive.
        params.nbMax = 10;
        params.id = mTag.getId();
        params.network = mNetwork;
        // A reset bypasses cached results by setting forceRefresh.
        params.forceRefresh = isReset;
        ObservableCache.get().getTagSocial(params).subscribe(subs);
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        EasyDfpBannerArgs args = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_social), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_social_banner)))
                .withCriteo();
        args.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        // The tag id is sent as a string, next to the tag name below.
        args.addCustomTargeting(getString(R.string.dfp_key_target_tag_id), String.valueOf(mTag.getId()));
        args.addCustomTargeting(getString(R.string.dfp_key_target_tag_name), mTag.getName());
        AdHelper.INSTANCE.addAppVersionTarget(args);
        return args;
    }
}
