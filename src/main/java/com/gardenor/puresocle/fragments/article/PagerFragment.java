/*
 * Hosts the swipeable sequence of articles: InterArticleFragment drives its pager through
 * getDataset, getInitialPosition, getItem, getAdItem and getObjectId, and this class answers them
 * from a list of NewsBase objects. That list is read from ParcelableDataStore by a token in the
 * fragment arguments, and the entry is cleared in onDestroy; when no list is stored, a one-item
 * list is built from the requested news id. Page changes made after the user first drags are
 * logged to analytics and broadcast locally as "page_changed" with the new news id and the
 * previous position. With more than one article, a swipe tutorial dialog is shown until a
 * preference flag records that it was displayed.
 */
package com.gardenor.puresocle.fragments.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.interarticle.fragments.AdFragment;
import com.gardenor.core.interarticle.fragments.InterArticleFragment;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends InterArticleFragment
{
    /**
     * Items are cast to NewsBase in getItem, getObjectId and onPageSelected.
     */
    private ArrayList<Parcelable> mDataset;
    private String mStoreToken;
    private int mInitialPosition;
    private String target;
    /**
     * Both are -1 until the first reported page change; mPosition then holds the last selected
     * pager position.
     */
    private int mPreviousPosition;
    private int mPosition;
    private String mSource;

    public static Fragment getInstance(Intent intent)
    {
        PagerFragment pagerFragment = new PagerFragment();
        new BundleManager().from(intent).into(pagerFragment);
        return pagerFragment;
    }

    public PagerFragment()
    {
        mPreviousPosition = -1;
        mPosition = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BundleManager b = new BundleManager().from(this);
        mStoreToken = b.extractStoreToken();

        // Null when the token has no stored entry.
        mDataset = (ArrayList) ParcelableDataStore.getInstance().getData(mStoreToken);
        // target is only assigned when non-empty, so otherwise getTarget returns null.
        if (!TextUtils.isEmpty(b.extractTarget()))
        {
            target = b.extractTarget();
        }
        if(mDataset == null)
        {
            // Without stored dataset, build one holding only the requested news
            mDataset = new ArrayList<>();
            // A one-item list also keeps the size check below from showing the tutorial.
            mDataset.add(new NewsBase(b.extractId()));
        }

        mInitialPosition = b.extractIndex();
        mPosition = mInitialPosition;

        mSource = b.extractSource();

        // The tutorial only makes sense when there is another article to swipe to.
        if (mDataset.size() > 1)
        {
            showSwipeTutorialIfFirstLaunch();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Ads are reloaded only for the page currently shown, and only when it is an
        // ArticleFragment.
        Fragment fragment = mAdapter.getFragment(mViewPager.getCurrentItem());
        if(fragment instanceof ArticleFragment)
        {
            ArticleFragment articleFragment = (ArticleFragment) fragment;
            articleFragment.loadBanner();
            articleFragment.loadNativeAd();
        }
    }

    @Override
    public List<? extends Parcelable> getDataset()
    {
        return mDataset;
    }

    @Override
    public int getInitialPosition()
    {
        return mInitialPosition;
    }

    /**
     * Set on the first drag and never reset, so selections before any drag are ignored and every
     * selection after it is reported.
     */
    boolean hasStartedToScroll = false;

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener()
    {
        return new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int state)
            {
                if(state == ViewPager.SCROLL_STATE_DRAGGING)
                {
                    hasStartedToScroll = true;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if(hasStartedToScroll)
                {
                    String source = GAScreen.PHOTO_FROM_ENUM.Swipe_Article.name();
                    ImageFragment.previousSource = source;

                    TagManager.ga()
                            .event(Category.UX, "Swipe")
                            .label("News2News")
                            .tag();

                    // The first reported change uses the initial position as previous: opened at 3
                    // and swiped to 4, the broadcast carries 3 and mPosition becomes 4, so a swipe
                    // to 5 then carries 4.
                    if (mPosition == -1)
                    {
                        mPreviousPosition = mInitialPosition;
                    }
                    else
                    {
                        mPreviousPosition = mPosition;
                    }

                    long selectedId;
                    try
                    {
                        // getDataPosition turns the pager position into a dataset index; any
                        // exception here makes the broadcast carry id 0.
                        selectedId = ((NewsBase) mDataset.get(getAdapter().getDataPosition(position))).id;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        selectedId = 0;
                    }

                    if(getContext() != null)
                    {
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                new Intent("page_changed")
                                        .putExtra("extra_news_id_selected", selectedId)
                                        .putExtra("extra_previous_position", mPreviousPosition));
                    }

                    // Kept as the pager position, which becomes the previous position of the next
                    // reported change.
                    mPosition = position;
                }
            }
        };
    }

    @Override
    public Fragment getItem(Parcelable newsBase)
    {
        // indexOf relies on equals; for a list of three, the item at index 2 gets nextIndex 3,
        // which is not below the size, so nextId stays 0 and the last article has no next id.
        int indexOfCurrent = mDataset.indexOf(newsBase);
        long nextId = 0;
        int nextIndex = indexOfCurrent + 1;
        if(nextIndex < mDataset.size()) nextId = ((NewsBase) mDataset.get(nextIndex)).id;
        // The last argument is the one-based position, so the first article gets 1.
        return ArticleFragment.getInstance(((NewsBase) newsBase).getId(), mSource, nextId, indexOfCurrent+1);
    }

    @Override
    public AdFragment getAdItem(String key)
    {
        // The key is ignored and each call builds a fresh AdFragment.
        return new AdFragment();
    }

    @Override
    public String getTarget()
    {
        return target;
    }

    @Override
    public long getObjectId(int position)
    {
        // Here the position indexes the dataset directly, with no getDataPosition mapping.
        return ((NewsBase) mDataset.get(position)).getId();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the stored list for this token along with the fragment.
        ParcelableDataStore.getInstance().clearData(mStoreToken);
    }

    public void showSwipeTutorialIfFirstLaunch()
    {
        if(getContext() != null && SwipeTutorialDialogFragment.shouldShowSwipeTutorial(getContext()))
        {
            // Shown through the child fragment manager, so the dialog belongs to this fragment.
            FragmentManager fm = getChildFragmentManager();
            DialogFragment swipeTutorial = new SwipeTutorialDialogFragment();
            swipeTutorial.show(fm, null);
        }
    }

    public static class SwipeTutorialDialogFragment extends DialogFragment
    {
        /**
         * Preference key written true when the dialog is destroyed; once it is set,
         * shouldShowSwipeTutorial returns false.
         */
        private static final String FLAG = "swipe_tutorial_already_displayed";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The window background is replaced with the tutorial drawable before the layout is
            // inflated into it.
            getDialog().getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.swipe_tutorial_background, null));
            View view = inflater.inflate(R.layout.swipe_tutorial, container, false);
            // A tap anywhere on the layout closes it; the state-loss variant still dismisses after
            // the host has saved its state.
            view.setOnClickListener((v) -> dismissAllowingStateLoss());
            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // The translucent theme without a title bar lets the page show through around the
            // tutorial.
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        }

        @Override
        public void onDestroy()
        {
            // Written in onDestroy, so the flag is set however the dialog goes away, whether
            // tapped or removed with its host.
            if(getContext() != null) UserPreferences.putBoolean(getContext(), FLAG, true);

            super.onDestroy();
        }

        public static boolean shouldShowSwipeTutorial(Context context)
        {
            // Defaults to false, so the tutorial shows until the flag has been stored.
            return !UserPreferences.getBoolean(context, FLAG, false);
        }
    }
}
