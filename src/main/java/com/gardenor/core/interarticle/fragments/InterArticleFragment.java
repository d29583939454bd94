/*
 * Abstract host for a swipeable pager of articles whose pages may include ad pages, so a pager
 * index and a data index can differ. onCreate pulls the article list from ParcelableDataStore by a
 * token and gives that same list to a side-view delegate. onViewCreated then builds the adapter
 * and pager. Selections are broadcast locally as "article_pager_change", and an
 * "article_item_change" receiver lets other screens move the pager. While swiping, the toolbar and
 * status bar are tinted from each article's tag theme.
 */
package com.gardenor.core.interarticle.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.core.interarticle.adapters.InterArticlePagerAdapter;
import com.gardenor.core.interarticle.interfaces.InterArticleInterface;
import com.gardenor.purebreak.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.fragments.base.SideViewDelegate;
import com.gardenor.puresocle.fragments.listings.news.LocalNewsSideViewDelegate;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresocle.views.base.OnBackPressedListener;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.colors.ColorUtil;

import java.util.ArrayList;

public abstract class InterArticleFragment extends BaseFragment implements InterArticleInterface, OnBackPressedListener {

    protected ViewPager mViewPager;
    protected InterArticlePagerAdapter mAdapter;
    /**
     * True by default; onViewCreated resets it to whether getTarget() is empty, and the menu
     * handlers consult the side view only while it is true.
     */
    boolean hasSideView = true;
    protected SideViewDelegate mSideViewDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleManager bundle = new BundleManager().from(this);
        String titleHeader = bundle.extractTitleHeader();
        String datasetStoreToken = bundle.extractStoreToken();
        // Unchecked cast: whatever was stored under the token is treated as a Parcelable list, and
        // the color code later casts its entries to NewsBase.
        mNewsList = (ArrayList<Parcelable>) ParcelableDataStore.getInstance().getData(datasetStoreToken);
        // The delegate receives the same list instance as the pager, so both index into identical
        // data.
        mSideViewDelegate = new LocalNewsSideViewDelegate(this, bundle.extractId(),
                mNewsList,
                bundle.extractIndex(), titleHeader);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        mViewPager = view.findViewById(R.id.pager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new InterArticlePagerAdapter(this, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // getInitialPosition() goes through the adapter's realignment before use, the same mapping
        // the receiver applies to incoming positions.
        mViewPager.setCurrentItem(mAdapter.getRealignedPosition(getInitialPosition()));
        mViewPager.addOnPageChangeListener(getOnPageChangeListener());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page and positionOffset runs from 0 to 1 toward the
                // next one, which blendColors turns into a gradual tint.
                blendColors(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                Intent intent = new Intent("article_pager_change");
                // The pager index is always sent; the data index and object id are added only for
                // non-ad pages, so listeners must cope with their absence.
                intent.putExtra("position", position);
                if (!mAdapter.isAd(position)) {
                    intent.putExtra("alignposition", mAdapter.getDataPosition(position));
                    intent.putExtra("objectId", getObjectId(mAdapter.getDataPosition(position)));
                }
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Assignment, not comparison: hasSideView becomes true only when getTarget() is empty, and
        // only then is the side view set up; otherwise its container, if the layout has one, is
        // hidden.
        if (hasSideView = TextUtils.isEmpty(getTarget())){

            mSideViewDelegate.onViewCreated(view, savedInstanceState);
        } else if (view.findViewById(R.id.side_container) != null) {
            view.findViewById(R.id.side_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (hasSideView){

            mSideViewDelegate.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (hasSideView) {
            // The delegate gets the first chance at the item; the base class handles it only when
            // the delegate returns false.
            return mSideViewDelegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Kept while stopped, so a screen on top can still move this pager; registered once.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mReceiver,
                new IntentFilter("article_item_change"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The matching removal for onStart's registration; nothing unregisters the receiver
        // earlier in the lifecycle.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    //========== side view part

    @Override
    public boolean onBackPressed() {
        return mSideViewDelegate != null && mSideViewDelegate.onBackPressed();
    }

    private int getRealignedPosition(int initialPosition) {
        // Before onViewCreated creates mAdapter the index passes through unchanged; afterwards the
        // adapter may return -1, which the receiver treats as a foreign article.
        return mAdapter != null ? mAdapter.getRealignedPosition(initialPosition) : initialPosition;
    }

    protected abstract long getObjectId(int position);

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int intentPosition = intent.getIntExtra("position", 0);
            int position = getRealignedPosition(intentPosition);
            // -1: not one of this pager's articles (every open pager hears the broadcast).
            if (position == -1) {
                return;
            }
            colorToolbarOnSelection(position);
            // smooth scroll only when the new position is adjacent to the current one
            boolean smoothScroll = Math.abs(mViewPager.getCurrentItem() - position) <= 1;
            // For example, from page 3 a request for page 4 animates, while a request for page 7
            // jumps directly.
            mViewPager.setCurrentItem(position, smoothScroll);
            // we need to close drawer if side ui has chosen another position
            if (mSideViewDelegate != null) {
                mSideViewDelegate.closeDrawer();
            }
        }
    };


    public void colorToolbarOnSelection(int position) {
        // Skipped on the last pager page, when the config has no tags, or when the
        // article_nav_bar_color_transition flag is false; the same guard keeps blendColors'
        // position + 1 lookup in range.
        if (position < mAdapter.getCount() - 1 && ConfigManager.getInstance().configHasTags() && getResources().getBoolean(R.bool.article_nav_bar_color_transition)) {
            // The pager index is mapped back to a data index before reading mNewsList.
            NewsBase newsBase = (NewsBase) mNewsList.get(mAdapter.getDataPosition(position));
            TagTheme tagTheme = ConfigManager.getInstance().getArticleTagTheme(newsBase);
            // Articles without a tag theme leave the toolbar as it is and send no broadcast.
            if (tagTheme == null) {
                return;
            }

            ThemeManager.colorToolbarAndStatus(getActivity().getWindow(),
                    ((ArticleActivity) getActivity()).getEasyToolbar(),
                    ColorUtil.parseColor(tagTheme.getBackgroundColor()),
                    ColorUtil.parseColor(tagTheme.getDateColor()));
            Intent intent = new Intent("article_tagged_colored");
            intent.putExtra("color", ColorUtil.parseColor(tagTheme.getBackgroundColor()));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    public void blendColors(int position, float positionOffset) {


        if (position < mAdapter.getCount() - 1 && ConfigManager.getInstance().configHasTags() && getResources().getBoolean(R.bool.article_nav_bar_color_transition)) {
            // object1 is the page being left and object2 the one coming in.
            NewsBase object1 = (NewsBase) mNewsList.get(mAdapter.getDataPosition(position));
            NewsBase object2 = (NewsBase) mNewsList.get(mAdapter.getDataPosition(position + 1));

            TagTheme tagTheme1 = ConfigManager.getInstance().getArticleTagTheme(object1);
            TagTheme tagTheme2 = ConfigManager.getInstance().getArticleTagTheme(object2);
            if (tagTheme1 != null && tagTheme2 != null) {
                // The incoming page's color gets weight positionOffset, so offset 0 shows the
                // current color and 1 the next; the date color stays the current page's
                // throughout.
                int blendedColor = blendColors(ColorUtil.parseColor(tagTheme2.getBackgroundColor()),
                        ColorUtil.parseColor(tagTheme1.getBackgroundColor()),
                        positionOffset);
                ThemeManager.colorToolbarAndStatus(getActivity().getWindow(),
                        ((ArticleActivity) getActivity()).getEasyToolbar(),
                        blendedColor,
                        ColorUtil.parseColor(tagTheme1.getDateColor()));
                Intent intent = new Intent("article_tagged_colored");
                intent.putExtra("color", blendedColor);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    }

    public InterArticlePagerAdapter getAdapter() {
        return mAdapter;
    }


    /**
     * Filled in onCreate; within this class it is indexed only by data positions, never raw pager
     * indices.
     */
    private ArrayList<Parcelable> mNewsList;

    /**
     * Linear per-channel mix: ratio weights color1 and 1 - ratio weights color2, each channel
     * truncated toward zero and alpha dropped, so the result is always opaque. For example, red
     * channels 40 and 200 with ratio 0.25 give 40*0.25 + 200*0.75 = 160.
     */
    static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
