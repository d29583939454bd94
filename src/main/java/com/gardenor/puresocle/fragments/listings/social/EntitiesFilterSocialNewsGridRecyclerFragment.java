/*
 * Shows social news for a list of entities passed in the arguments, along with a network string
 * and a source. onCreate reads the entities and the network before the parent setup runs. Requests
 * ask for 10 items per page for the first entity only, while the banner targets the ids and names
 * of every entity.
 */
package com.gardenor.puresocle.fragments.listings.social;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

public class EntitiesFilterSocialNewsGridRecyclerFragment extends FilterSocialNewsGridRecyclerFragment {

    private ArrayList<Entity> mEntities;
    private String mNetwork;

    /**
     * Arguments are attached in the order network string, parcelable list, source; onCreate reads
     * the parcelable list back as the Entity list.
     */
    public static EntitiesFilterSocialNewsGridRecyclerFragment getInstance(ArrayList<Parcelable> versions, String social, String source) {
        EntitiesFilterSocialNewsGridRecyclerFragment fragment = new EntitiesFilterSocialNewsGridRecyclerFragment();
        new BundleManager()
                .attachString(social)
                .attachParcelableList(versions)
                .attachSource(source)
                .into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, so any parent setup that triggers a request
        // already sees them.
        mEntities = new BundleManager().from(this).extractParcelableList();
        mNetwork = new BundleManager().from(this).extractString();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void sendRequest(int page, boolean forceRefresh, BaseSubscriber subs) {
        // With no entities no request is made, and the subscriber gets no callback.
        if (mEntities != null && !mEntities.isEmpty()) {
            PureSocleApiRequestParams params = new PureSocleApiRequestParams();
            params.page = page;
            // A page size of 10 matches the parent's check, which stops paging when fewer than 10
            // items arrive.
            params.nbMax = 10;
            params.forceRefresh = forceRefresh;
            params.network = mNetwork;
            // Only the first entity is queried; both id and personal come from its id, the second
            // as a string.
            params.id = mEntities.get(0).getId();
            params.personal = String.valueOf(mEntities.get(0).getId());
            ObservableCache.get().getSocialEntities(params).subscribe(subs);
        }
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        EasyDfpBannerArgs args = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_social), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_social_banner)))
                .withCriteo();
        args.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        // The two lists are built in entity order, one id and one name per entity, and are added
        // only when at least one entity exists.
        if (!IterUtil.isEmpty(mEntities)) {
            List<String> entityIds = new ArrayList<>();
            List<String> entityNames = new ArrayList<>();
            for (Entity entity : mEntities) {
                entityIds.add(String.valueOf(entity.getId()));
                entityNames.add(entity.getName());
            }
            args.addCustomTargeting(getString(R.string.dfp_key_target_entity_id), entityIds);
            args.addCustomTargeting(getString(R.string.dfp_key_target_entity_name), entityNames);
        }
        AdHelper.INSTANCE.addAppVersionTarget(args);
        return args;
    }
}
