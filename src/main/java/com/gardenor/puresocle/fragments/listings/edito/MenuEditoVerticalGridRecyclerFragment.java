/*
 * Edito listing opened from a menu by a plain numeric id. It adds screen and load-more analytics
 * and fuller header-ad targeting, all keyed on a readable label that getLabel looks up from the
 * id. Two factories exist: one stores only the id, and the other also stores a
 * NewsAdapterDelegate. Fetching, paging and click handling come from
 * EditoVerticalGridRecyclerFragment unchanged.
 */
package com.gardenor.puresocle.fragments.listings.edito;

import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.delegate.adapter.NewsAdapterDelegate;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;

public class MenuEditoVerticalGridRecyclerFragment extends EditoVerticalGridRecyclerFragment {

    public static MenuEditoVerticalGridRecyclerFragment getInstance(long editoId) {
        MenuEditoVerticalGridRecyclerFragment fragment = new MenuEditoVerticalGridRecyclerFragment();

        new BundleManager().attachId(editoId).into(fragment);

        return fragment;
    }

    /**
     * The delegate is attached and written into the fragment first. The id is then attached on the
     * same BundleManager and written again.
     */
    public static MenuEditoVerticalGridRecyclerFragment getInstance(long editoId, NewsAdapterDelegate newsAdapterDelegate) {
        MenuEditoVerticalGridRecyclerFragment fragment = new MenuEditoVerticalGridRecyclerFragment();

        BundleManager bundleManager = new BundleManager();

        bundleManager.attachAdapterDelegate(newsAdapterDelegate).into(fragment);

        bundleManager.attachId(editoId).into(fragment);

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundleSavedInstance) {
        // super.onCreate must run first, because it fills the id that getEditoId returns here.
        super.onCreate(bundleSavedInstance);

        TagManager.ga()
                .screen(getLabel(getEditoId()))
                .tag();
        BatchUtil.INSTANCE.tagScreen(getLabel(getEditoId()));
    }

    @Override
    public void tagLoadMore() {
        // The label gets a "_main" suffix, so edito 280 is tagged as "Music_main".
        TagManager.ga()
                .event(Category.UX, "Loadmore")
                .label(String.format("%1$s_main", getLabel(getEditoId())))
                .tag();
    }

    @Override
    protected int[] getNativeAdIndexes() {
        // This reads R.bool.easy_is_tablet, not the R.bool.is_tablet that the parent checks for
        // banner positions.
        boolean isTablet = getResources().getBoolean(R.bool.easy_is_tablet);

        if (isTablet) {
            // Tablets get no native ad indexes at all.
            return null;
        }
        // Phones get three native ad slots, at indexes 3, 9 and 15, instead of the parent's single
        // slot at 3.
        return new int[]{3, 9, 15};
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        // Same banner setup as the parent, plus targeting on the edito id and its label.
        EasyDfpBannerArgs args = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner)))
                .withCriteo();
        args.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        args.addCustomTargeting(getString(R.string.dfp_key_target_tag_id), String.valueOf(getEditoId()));
        args.addCustomTargeting(getString(R.string.dfp_key_target_tag_name), String.valueOf(getLabel(getEditoId())));

        // Add app version target
        AdHelper.INSTANCE.addAppVersionTarget(args);
        return args;
    }

    /**
     * Maps a fixed set of ids to labels and returns "" for any id not listed. Several ids share a
     * label; for example, 388, 14 and 915 all give "TV". Callers pass getEditoId, so a Tag's id is
     * looked up when a Tag is present.
     */
    private String getLabel(long editoId) {
        String label = "";

        if (editoId == 388) {
            label = "TV";
        } else if (editoId == 280) {
            label = "Music";
        } else if (editoId == 14) {
            label = "TV";
        } else if (editoId == 184) {
            label = "Zapping";
        } else if (editoId == 40) {
            label = "News";
        } else if (editoId == 194) {
            label = "Business";
        } else if (editoId == 199) {
            label = "Series";
        } else if (editoId == 164) {
            label = "Kingship";
        } else if (editoId == 131) {
            label = "Media";
        } else if (editoId == 55) {
            label = "Beauty";
        } else if (editoId == 510) {
            label = "Hairdressing";
        } else if (editoId == 2022) {
            label = "Beauty";
        } else if (editoId == 2023) {
            label = "Jewelry";
        } else if (editoId == 522) {
            label = "Selection";
        } else if (editoId == 589) {
            label = "Wedding";
        } else if (editoId == 2011) {
            label = "Fashion";
        } else if (editoId == 272) {
            label = "Fashion";
        } else if (editoId == 913) {
            label = "Sport";
        } else if (editoId == 912) {
            label = "Buzz";
        } else if (editoId == 914) {
            label = "Music";
        } else if (editoId == 915) {
            label = "TV";
        } else if (editoId == 916) {
            label = "Gaming";
        } else if (editoId == 910) {
            label = "Youtubers";
        } else if (editoId == 911) {
            label = "Ciné Série";
        }
        return label;
    }
}
