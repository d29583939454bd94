/*
 * Runs a SlideshowFragment subclass under Robolectric through grid mode, full-screen paging, ad
 * pages and a failed ad, and checks pager counts, footers and recorded events. Pictures fixes the
 * host's answers: 12 items, an ad page after 5 items and then after every 5 more. Each test picks
 * the starting behaviour and whether interstitial ads fill. start attaches the fragment to a fresh
 * activity and waits until the pre-roll fragment is gone. The tests then move the pager and idle
 * the main looper before asserting, so posted work has run.
 */
package com.gardenor.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.slideshow.errors.SlideshowError;
import com.gardenor.slideshow.fragments.InterstitialFragment;
import com.gardenor.slideshow.fragments.PagedFragment;
import com.gardenor.slideshow.fragments.PreRollFragment;
import com.gardenor.slideshow.fragments.SlideshowFragment;
import com.gardenor.slideshow.interfaces.InterstitialAdListener;
import com.gardenor.slideshow.interfaces.NativeAdListener;
import com.gardenor.slideshow.models.PreRollAdModel;
import com.gardenor.slideshow.models.SlideshowEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideshowFragmentTest {

    /** A host as the app writes one: 12 pictures, an ad page after 5 and then every 5 items. */
    public static class Pictures extends SlideshowFragment {
        /**
         * Read through getStartingBehaviour; start sets it before the fragment is added to the
         * activity.
         */
        int startingBehaviour;
        /**
         * Decides whether requestInterstitialAd reports a fetched ad or an error to its listener.
         */
        boolean adFill;
        /**
         * The log the first test compares as one string: mode switches, type 7 events with their
         * position, and type 9 events.
         */
        final List<String> events = new ArrayList<>();

        @Override public int getItemCount() { return 12; }
        @Override public int getAdInsertionFrequency() { return 5; }
        @Override public int getAdInsertionInitialOffset() { return 5; }
        @Override public int getInitialPosition() { return 0; }
        @Override public int getStartingBehaviour() { return startingBehaviour; }
        @Override public PagedFragment getItem(int position) { return new PagedFragment(); }
        @Override public View getHeaderView(View header, int position) { return new TextView(getContext()); }

        @Override
        public View getFooterView(View footer, int position) {
            TextView view = new TextView(getContext());
            // The position is the item index, not the pager page, so pager page 6 (after one ad
            // page) shows item 5 and reads "6 / 12".
            view.setText((position + 1) + " / " + getItemCount());
            return view;
        }

        /**
         * Every native ad request fails at once, during the call.
         */
        @Override public void requestNativeAd(NativeAdListener listener) { listener.onAdError(); }

        /**
         * The listener hears the result synchronously, before the container view is returned.
         */
        @Override
        public View requestInterstitialAd(InterstitialAdListener listener, int position, String adUnit, FrameLayout container) {
            if (adFill) {
                listener.onAdFetched();
            } else {
                listener.onAdError();
            }
            return new FrameLayout(container.getContext());
        }

        @Override public void handleAdClick(Context context, PreRollAdModel adModel) { }

        @Override
        public void onEvent(SlideshowEvent event) {
            // Only types 7 and 9 are kept, and only type 7 adds its params' position after a
            // colon.
            if (event.getType() == 7 || event.getType() == 9) {
                events.add(event.getType() + (event.getType() == 7 ? ":" + event.getParams().getPosition() : ""));
            }
        }

        @Override public void onError(SlideshowError error) { }
        @Override public void bindGridImageView(ImageView imageView, int rowPosition, int columnPosition) { }

        @Override
        public void onSlideshowModeSwitched(int fullScreenModePosition, int gridModePosition) {
            events.add("mode " + fullScreenModePosition + "," + gridModePosition);
        }
    }

    private Pictures start(int startingBehaviour, boolean adFill) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Pictures slideshow = new Pictures();
        slideshow.startingBehaviour = startingBehaviour;
        slideshow.adFill = adFill;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slideshow).commitNow();
        // the pre-roll asks for its ad on a thread of its own
        for (int i = 0; i < 200 && slideshow.getChildFragmentManager().findFragmentById(R.id.gardenor_slideshow_preroll_container) != null; i++) {
            // This allows up to 200 rounds of 10 ms, about two seconds. Sleeping lets the pre-roll
            // thread finish, and idling runs what it posted to the main looper. The loop ends
            // early once the pre-roll container holds no fragment.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return slideshow;
    }

    private static String footer(SlideshowFragment slideshow) {
        FrameLayout footer = slideshow.requireView().findViewById(R.id.gardenor_slideshow_footer_container);
        // The host's footer view is the container's first child. The cast holds because Pictures
        // always returns a TextView.
        return ((TextView) footer.getChildAt(0)).getText().toString();
    }

    @Test
    public void gridItemOpensItsPageWithFooterAndSwipesReportTheItem() throws InterruptedException {
        Pictures slideshow = start(SlideshowFragment.STARTING_BEHAVIOUR_GRID, true);
        assertEquals("the pre-roll closes when its ad fails", null, slideshow.getChildFragmentManager().findFragmentById(R.id.gardenor_slideshow_preroll_container));
        RecyclerView grid = slideshow.requireView().findViewById(R.id.wbd_slideshow_recycler);
        // The grid lists only the 12 items and has no ad pages.
        assertEquals(12, grid.getAdapter().getItemCount());

        // Adapter position 4 is the fifth picture. Clicking it switches to full screen, so
        // afterwards the grid container holds no fragment.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = slideshow.requireView().findViewById(R.id.gardenor_slideshow_pager);
        assertNull(slideshow.getChildFragmentManager().findFragmentById(R.id.gardenor_slideshow_grid_container));
        // The 12 items plus ad pages at pager pages 5 and 11 (after items 0 to 4, then after 5
        // more items) give 14 pages.
        assertEquals(14, pager.getAdapter().getCount());
        // Pager page 4 is still item 4, because the first ad page comes after it.
        assertEquals(4, pager.getCurrentItem());
        assertEquals("5 / 12", footer(slideshow));

        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Pager page 5 is the first ad page, and the footer is hidden there.
        assertTrue(slideshow.getCurrentFragment() instanceof InterstitialFragment);
        assertEquals(View.GONE, slideshow.requireView().findViewById(R.id.gardenor_slideshow_footer_container).getVisibility());
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6 / 12", footer(slideshow));
        // The expected order is: the switch into grid, type 7 for items 0 and 4, the switch to
        // full screen at item 4, two type 9 events, then type 7 for item 5 on pager page 6.
        assertEquals("[mode -1,0, 7:0, 7:4, mode 4,-1, 9, 9, 7:5]", slideshow.events.toString());
    }

    @Test
    public void anAdPageWithoutAdDropsTheAdPagesAndKeepsTheItem() throws InterruptedException {
        // The fragment starts in full screen with adFill false, so the interstitial on pager page
        // 5 reports an error.
        Pictures slideshow = start(SlideshowFragment.STARTING_BEHAVIOUR_FULL_SCREEN, false);
        ViewPager pager = slideshow.requireView().findViewById(R.id.gardenor_slideshow_pager);
        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();

        // After the failed ad, the pager holds only the 12 items. Page 5 stays current and now
        // shows item 5, with footer "6 / 12".
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
        assertEquals("6 / 12", footer(slideshow));
        // This is an exact class check, so an InterstitialFragment or any other subclass would
        // fail it.
        assertEquals(PagedFragment.class, slideshow.getCurrentFragment().getClass());
    }
}
