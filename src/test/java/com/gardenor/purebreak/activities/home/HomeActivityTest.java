/*
 * Robolectric tests drive the home screen against a local content server and check the feed's
 * paging, the drawer's screens, reloads after the faits-divers setting changes, pull-to-refresh,
 * the back button's exit popup and an article opened at launch. Each test builds HomeActivity
 * through Robolectric and reads the fragment in the content container with content().
 * Listings.await waits for conditions that hold only once lists are filled. The server field is
 * set by the tests that start one and stopped in tearDown. Several tests take the row count of the
 * whole feed from awaitWholeFeed, trigger a reload, and require the same count, so rows must be
 * replaced rather than appended.
 */
package com.gardenor.purebreak.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.crm.CrmExitApplicationActivity;
import com.gardenor.puresocle.activities.home.HomeBaseActivity;
import com.gardenor.puresocle.activities.search.SearchActivity;
import com.gardenor.puresocle.fragments.home.HomeFragment;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.fragments.listings.edito.MenuEditoVerticalGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.video.MenuVideoVerticalGridRecyclerFragment;
import com.gardenor.puresocle.fragments.settings.SettingsFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.List;

import contentserver.ContentServer;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set only by tests that need the content server; the offline back-button test leaves it null.
     */
    private ContentServer server;

    @After
    public void tearDown() {
        // The null check lets tearDown run after the offline test, which never starts a server.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns the fragment that fills the home content container right now; tests call it again
     * after each drawer pick because the fragment is replaced, so an earlier reference would be
     * stale.
     */
    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
    }

    @Test
    public void homeShowsTheFeedOfTheServerLoadsTheNextPageAndATapOpensTheArticleWithTheList() throws Exception {
        server = Listings.startServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(content(home) instanceof HomeFragment);
        // Waits until the list exists and has more than three items, so the first page has arrived
        // before any row is inspected.
        Listings.await(() -> Listings.recycler(content(home).getView()) != null
                && Listings.recycler(content(home).getView()).getAdapter().getItemCount() > 3);

        RecyclerView feed = Listings.recycler(content(home).getView());
        int last = feed.getAdapter().getItemCount() - 1;
        // Right after the first page, the last item is the loader row, which asks for the next
        // page once it is laid out.
        assertEquals(R.id.easy_loader_view_type, feed.getAdapter().getItemViewType(last));
        View cell = null;
        for (View view : Listings.cells(feed)) {
            // Keeps the first visible cell that contains a small news container; after one is
            // found, later cells are skipped, and a cell without one lets the search go on.
            cell = cell != null ? cell : view.findViewById(R.id.small_news_container);
        }
        assertNotNull(cell);
        assertTrue(Listings.allTexts(feed).contains("Hugo Bernard rejoint le casting d'une saga d'aventure"));
        // Laid out, the loader row at the end asks for the next page; the server's empty page 2 ends the feed.
        Listings.await(() -> feed.getAdapter().getItemViewType(Listings.cells(feed).size() > 0
                ? feed.getAdapter().getItemCount() - 1 : 0) != R.id.easy_loader_view_type);
        // The click on the cell found above must start ArticleActivity, which the test reads back
        // as the next intent started by the home activity.
        cell.performClick();
        Intent article = Listings.nextStarted(home);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // A non-empty store token in the intent shows that the article screen is opened with the
        // feed's list attached, not just one article.
        assertFalse(new BundleManager().from(article).extractStoreToken().isEmpty());

        // The first session's home toaster has shown an article, which spares the exit popup: back leaves.
        home.onBackPressed();
        // No popup is started and the activity finishes, unlike the offline case in the
        // back-button test below.
        assertNull(Listings.nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerEntriesAndTheHomePositionExtraPutTheirScreenInTheContent() throws Exception {
        server = Listings.startServer();
        // Index 1 is attached through BundleManager as the home position extra; the assertion
        // below shows that it selects the video grid instead of the home feed.
        Intent videos = new Intent();
        new BundleManager().attachIndex(1).into(videos);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, videos).setup().get();
        assertTrue(content(home) instanceof MenuVideoVerticalGridRecyclerFragment);

        // A drawer pick swaps the content fragment through a transaction; idling the main looper
        // runs it before the content is checked.
        home.selectMenuItem(R.id.nav_sections_buzz);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(home) instanceof MenuEditoVerticalGridRecyclerFragment);
        // The edito grid loads its own list, so the wait ends only when its view and recycler
        // exist and a title cell shows the expected article.
        Listings.await(() -> content(home).getView() != null && Listings.recycler(content(home).getView()) != null
                && Listings.texts(Listings.cells(Listings.recycler(content(home).getView())), R.id.title)
                .contains("Bon plan : deux places pour le festival du film"));

        home.selectMenuItem(R.id.nav_plus_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(home) instanceof SettingsFragment);

        // Search opens its own screen and leaves the content as it is.
        home.selectMenuItem(R.id.nav_plus_search);
        shadowOf(Looper.getMainLooper()).idle();
        // Search is started as a separate activity, so the settings fragment stays in the content
        // container.
        assertEquals(SearchActivity.class.getName(), Listings.nextStarted(home).getComponent().getClassName());
        assertTrue(content(home) instanceof SettingsFragment);

        // Contact writes to the support with the app's name and version.
        home.selectMenuItem(R.id.nav_plus_contact);
        // The contact entry starts an intent that wraps the mail intent under EXTRA_INTENT; the
        // mail body must hold the app name and version followed by a newline.
        Intent mail = Listings.nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Purebreak 3.2.2\n"));
    }

    /** Waits for the feed's first page, then for the loader row at its end to find no next page. */
    private static void awaitWholeFeed(RecyclerView list) {
        // More than three items rules out an empty or half-loaded list. The ternary reads item 0
        // while no cell is laid out, so the adapter is never indexed at -1. The check on the last
        // item waits for the loader row to be replaced.
        Listings.await(() -> list.getAdapter().getItemCount() > 3 && list.getAdapter().getItemViewType(
                Listings.cells(list).size() > 0 ? list.getAdapter().getItemCount() - 1 : 0) != R.id.easy_loader_view_type);
    }

    @Test
    public void aChangedFaitsDiversSettingReloadsTheFeedInPlaceOfItsRows() throws Exception {
        server = Listings.startServer();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeFragment feed = (HomeFragment) content(controller.get());
        RecyclerView list = Listings.recycler(feed.getView());
        awaitWholeFeed(list);
        // Row count of the complete feed, the baseline that each reload must match.
        int rows = feed.getData().size();

        // Runs the reload twice, hiding and then showing faits divers, so both directions of the
        // setting are checked against the same baseline.
        for (boolean hide : new boolean[]{true, false}) {
            UserPreferences.setHideFaitsDivers(controller.get(), hide);
            // The list reference from before the reload, compared by identity to detect that the
            // fragment swapped in a new list.
            List<Parcelable> shown = feed.getData();
            // The pause and resume cycle is what triggers the reload that the wait below expects.
            controller.pause().resume();
            // Ends on either a new list object or a changed size; the assert then requires the old
            // count, so rows appended to the old list would fail it.
            Listings.await(() -> feed.getData() != shown || feed.getData().size() != rows);
            assertEquals(rows, feed.getData().size());
        }
    }

    @Test
    public void homePickedAgainInTheDrawerWithFaitsDiversHiddenShowsEachArticleOnce() throws Exception {
        server = Listings.startServer();
        // Set on the application before the activity exists, so the first load already runs with
        // faits divers hidden.
        UserPreferences.setHideFaitsDivers(RuntimeEnvironment.getApplication(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitWholeFeed(Listings.recycler(content(home).getView()));
        int rows = ((HomeFragment) content(home)).getData().size();

        // Leaving for another section and picking home again puts a home fragment back in the
        // container, so it is fetched again below.
        home.selectMenuItem(R.id.nav_sections_buzz);
        shadowOf(Looper.getMainLooper()).idle();
        home.selectMenuItem(R.id.nav_home);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment feed = (HomeFragment) content(home);
        awaitWholeFeed(Listings.recycler(feed.getView()));
        // Equal counts mean the second load repeated no article in the feed.
        assertEquals(rows, feed.getData().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullAtTheTopOfTheFeedRefreshesItInPlaceOfItsRows() throws Exception {
        server = Listings.startServer();
        // The spinner moves on as its views are drawn, frame by frame, as on a device.
        ShadowView.setUseRealDrawTraversals(true);
        // The finally resets the global draw-traversal switch, so later tests run with the
        // default.
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            HomeFragment feed = (HomeFragment) content(home);
            RecyclerView list = Listings.recycler(feed.getView());
            awaitWholeFeed(list);
            // Kept to check by identity that the refresh replaced the list.
            List<Parcelable> shown = feed.getData();
            int rows = shown.size();

            SwipeRefreshLayout swipe = feed.getSwipeRefreshLayout();
            // Every event shares one down time, and event times move forward, so the sequence
            // reads as a single real drag.
            long now = SystemClock.uptimeMillis();
            // The drag goes down at y 100, moves from y 120 to 1200 in steps of 60 (19 moves) and
            // lifts at 1200, which is long enough to start a refresh, as the next assert checks.
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 120; y <= 1200; y += 60) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
            assertTrue(swipe.isRefreshing());
            Listings.await(() -> {
                // Each check advances the main looper by 16 ms, about one frame at 60 frames per
                // second, so the spinner and the refresh can progress between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return !swipe.isRefreshing();
            });
            // A different list object of the same size shows that the rows were replaced, not
            // added.
            assertNotSame(shown, feed.getData());
            assertEquals(rows, feed.getData().size());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    /** Offline (no content server), no toaster shows: back asks before leaving on the first session. */
    @Test
    public void backClosesTheDrawerThenAsksBeforeLeavingAndLeavesOnAnyAnswerButStay() {
        // Built without extras and without a server, so no feed or toaster appears.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, back only closes it (an animation, which Robolectric does not draw).
        home.onBackPressed();
        // Back with the drawer open starts nothing and keeps the activity running.
        assertNull(Listings.nextStarted(home));
        assertFalse(home.isFinishing());
        // Closed directly, so the next back press finds the drawer closed.
        drawer.closeDrawer(GravityCompat.START, false);

        home.onBackPressed();
        // With the drawer closed, the second back press starts the exit popup for a result.
        Intent popup = Listings.nextStarted(home);
        assertEquals(CrmExitApplicationActivity.class.getName(), popup.getComponent().getClassName());

        // The popup answers through EXTRA_CRM_EXIT_APPLICATION_RESULT; the asserts show that value
        // 3 keeps the activity running and value 1 finishes it.
        Intent stay = new Intent().putExtra(HomeBaseActivity.EXTRA_CRM_EXIT_APPLICATION_RESULT, 3);
        // receiveResult delivers the answer to the activity's result callback for the recorded
        // popup intent.
        shadowOf(home).receiveResult(popup, Activity.RESULT_OK, stay);
        assertFalse(home.isFinishing());
        Intent leave = new Intent().putExtra(HomeBaseActivity.EXTRA_CRM_EXIT_APPLICATION_RESULT, 1);
        shadowOf(home).receiveResult(popup, Activity.RESULT_OK, leave);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theFirstArticleAskedByTheLaunchOpensOnceAndNotOnAReload() throws Exception {
        server = Listings.startServer();
        // The launch extra asks the home screen to open the first article once the feed is ready.
        Intent launch = new Intent().putExtra(DeepLinkResolver.EXTRA_OPEN_FIRST_ARTICLE_WHEN_READY, true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeFragment feed = (HomeFragment) content(controller.get());
        awaitWholeFeed(Listings.recycler(feed.getView()));
        Intent article = Listings.nextStarted(controller.get());
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The source extra marks this opening as a deep link.
        assertEquals("Deeplink", article.getStringExtra("source"));

        // A changed setting plus a pause and resume forces a reload; the wait ends when the list
        // object changes.
        UserPreferences.setHideFaitsDivers(controller.get(), true);
        List<Parcelable> shown = feed.getData();
        controller.pause().resume();
        Listings.await(() -> feed.getData() != shown);
        // No second article is started after the reload, so the launch request is used up by the
        // first opening.
        assertNull(Listings.nextStarted(controller.get()));
    }
}
