/*
 * Builds a screen that stacks one horizontal social-news list per tag and shows a banner ad
 * targeted at those same tags. The tag list travels in the fragment arguments. getInstance
 * attaches it, and getTags reads it back on every call, so inflateDatas and getDfpArgs both see
 * the same tags. onCreateView creates the BannerDelegate and fills the rows, and onResume then
 * loads the banner, so a view must exist before resume. onDestroy releases the banner.
 */
package com.gardenor.puresocle.fragments.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.delegate.BannerDelegate;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.recycler.social.TagSocialNewsHorizontalListRecyclerContainer;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

public class SocialFragment extends BaseFragment {

    /**
     * Tells addOrRefreshTopStarIfNeeded that the row at index 1 of mSocialContainer is the one to
     * remove.
     */
    private boolean mTopStarAdded = false;

    private LinearLayout mContainer;
    private LinearLayout mSocialContainer;
    private BannerDelegate mBannerDelegate;

    public SocialFragment() {
    }

    /**
     * Stores topStars as a parcelable list in the new fragment's arguments, where getTags later
     * reads it.
     */
    public static SocialFragment getInstance(ArrayList<Tag> topStars) {
        SocialFragment fragment = new SocialFragment();
        new BundleManager().attachParcelableList(topStars).into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen hits go out once per fragment creation, not on each resume.
        TagManager.ga()
            .screen("Social")
            .tag();
        BatchUtil.INSTANCE.tagScreen("Social");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_social, container, false);

        mContainer = (LinearLayout) root.findViewById(R.id.container);
        mSocialContainer = (LinearLayout) root.findViewById(R.id.social_container);
        // When the view is recreated while the fragment lives on, the previous delegate is
        // destroyed before a new one is bound to the fresh container.
        if (mBannerDelegate != null) {
            mBannerDelegate.onDestroy();
        }
        mBannerDelegate = new BannerDelegate(mContainer, getDfpArgs(), "Social_view");

        inflateDatas();

        return root;
    }

    private void inflateDatas() {
        // Bloc names are 1-based: the first tag gets GAScreen.getSocialBlocName(1), and the third
        // gets 3.
        int position = 1;
        for (Tag current : getTags()) {
            TagSocialNewsHorizontalListRecyclerContainer socialView = new TagSocialNewsHorizontalListRecyclerContainer(getContext());
            socialView.init(current, GAScreen.getSocialBlocName(position));
            // Rows fill the width, take their own height and are appended in tag order.
            mSocialContainer.addView(socialView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            position++;
        }
        addOrRefreshTopStarIfNeeded();
    }

    /**
     * When a top star row was added and there is more than one child, removes the child at index 1
     * and clears mTopStarAdded; otherwise nothing changes. It also runs from onResume, so this
     * check repeats on every resume.
     */
    private void addOrRefreshTopStarIfNeeded() {
        if (mTopStarAdded && mSocialContainer.getChildCount() > 1) {
            mSocialContainer.removeViewAt(1);
            mTopStarAdded = false;
        }
    }

    /**
     * Get Tag list
     *
     * @return List<Tag>
     */
    public ArrayList<Tag> getTags() {
        // Reads a new list from the arguments on each call, giving the tags passed to getInstance.
        return new BundleManager().from(this).extractParcelableList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having created mBannerDelegate; the banner reloads on every
        // resume.
        mBannerDelegate.loadBanner();
        // Records the current page name so crash reports show which screen was open.
        FirebaseCrashlytics.getInstance().setCustomKey("Page", getClass().getSimpleName());
        addOrRefreshTopStarIfNeeded();
    }

    protected EasyDfpBannerArgs getDfpArgs() {
        EasyDfpBannerArgs easyDfpBannerArgs = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner)))
                .withCriteo();
        // Every request carries the header position key, and tag targeting is added only when tags
        // exist.
        easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        List<Tag> tagsArrayList = getTags();
        // With tags 12 and 40 named A and B, the request gets ids ["12","40"] and names ["A","B"],
        // in the same order.
        if (!IterUtil.isEmpty(tagsArrayList)) {
            List<String> tagsIds = new ArrayList<>();
            List<String> tagsNames = new ArrayList<>();
            for (Tag tag : tagsArrayList) {
                String tagId = String.valueOf(tag.getId());
                tagsIds.add(tagId);
                tagsNames.add(tag.getName());
            }
            if (!IterUtil.isEmpty(tagsIds)) {
                easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_tag_id), tagsIds);
            }
            if (!IterUtil.isEmpty(tagsNames)) {
                easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_tag_name), tagsNames);
            }
        }
        return easyDfpBannerArgs;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerDelegate != null) {
            mBannerDelegate.onDestroy();
        }
    }
}
