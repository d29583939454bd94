/*
 * Drives the paging recycler fragment and container view with Point items. PointsFragment records
 * each page request as true for a first page and false for a next page, and its adapter shows a
 * point as "x" followed by its x. setUp attaches the fragment, which asks for the first page.
 * Tests feed pages through onPageLoaded and call layout() so that loader and error rows are bound.
 * They then check item counts, view types and the recorded requests, across inserted views, swipe
 * refresh, error retry and a next page that arrives after a refresh.
 */
package com.gardenor.core.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.fragments.EasyRecyclerFragment;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.purebreak.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyRecyclerFragmentTest {

    /**
     * Each request is recorded and answered by the test itself through onPageLoaded.
     */
    public static class PointsFragment extends EasyRecyclerFragment<Point> {
        final List<Boolean> requests = new ArrayList<>();
        /**
         * Tests set this to false to end paging; while it is true a loader row follows the items.
         */
        boolean hasNext = true;

        @Override
        public void requestPage(boolean first) {
            requests.add(first);
        }

        @Override
        public boolean isPageable() {
            return true;
        }

        @Override
        public boolean hasNextPage() {
            return hasNext;
        }

        @Override
        protected boolean hasSwipeToRefresh() {
            return true;
        }

        @Override
        protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Point> container) {
            return new AbstractAdapter(container) {
                @Override
                protected int getDataViewType(Object data, int position) {
                    // Every data row uses view type 1; loader and error rows carry the library's
                    // own view-type ids.
                    return 1;
                }

                @Override
                protected View onCreateCellView(ViewGroup parent, int viewType) {
                    return new TextView(parent.getContext());
                }

                @Override
                protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
                    ((TextView) holder.itemView).setText("x" + ((Point) data).x);
                }
            };
        }
    }

    /** Shaped like the app's horizontal containers: its adapter extends the raw inner AbstractAdapter. */
    public static class StripContainer extends EasyRecyclerContainerView<Point> {
        final List<Boolean> requests = new ArrayList<>();

        public StripContainer(Context context) {
            super(context);
        }

        @Override
        public void requestPage(boolean first) {
            requests.add(first);
        }

        @Override
        protected EasyAdapter<?> createAdapter() {
            return new Adapter();
        }

        /**
         * Extends the raw inner adapter and overrides nothing; the container test checks only
         * loading and the data size, never binding.
         */
        class Adapter extends EasyRecyclerContainerView.AbstractAdapter {
            Adapter() {
                super();
            }
        }
    }

    private PointsFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        fragment = new PointsFragment();
        // commitNow and the idle make sure the fragment's view exists and its first-page request
        // has been made before any test looks.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = fragment.getRecyclerView();
    }

    private void layout() {
        // An exact 480 × 2000 pass makes the list bind its visible rows. Binding the loader row is
        // what asks for the next page, and the idle runs that posted work.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Point> points(int... xs) {
        List<Point> result = new ArrayList<>();
        for (int x : xs) result.add(new Point(x, 0));
        return result;
    }

    @Test
    public void pagesWithLoaderRowAndRefreshes() throws Exception {
        // Attaching the fragment alone asks for the first page, exactly once.
        assertEquals(Arrays.asList(true), fragment.requests);

        fragment.onPageLoaded(points(1, 2, 3));
        layout();
        // 3 items plus 1 loader row gives 4 rows, with the loader at index 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(R.id.easy_loader_view_type, list.getAdapter().getItemViewType(3));
        // the loader row was shown, so the next page was asked for
        assertEquals(Arrays.asList(true, false), fragment.requests);

        // Set before the page arrives, so no loader row follows: 3 + 2 = 5 rows and no third
        // request.
        fragment.hasNext = false;
        fragment.onPageLoaded(points(4, 5));
        layout();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("x5", ((TextView) list.findViewHolderForAdapterPosition(4).itemView).getText().toString());
        assertEquals(2, fragment.requests.size());

        SwipeRefreshLayout swipe = fragment.getSwipeRefreshLayout();
        // SwipeRefreshLayout has no getter for its listener, so the private field is read in order
        // to call onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first, so the later page load can be seen to turn it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(Arrays.asList(true, false, true), fragment.requests);
        assertTrue(fragment.isForceReload());

        // A first page after a refresh replaces the data: only point 9 remains.
        fragment.onPageLoaded(points(9));
        assertEquals(points(9), fragment.getData());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void containerLoadsWhenAttached() {
        StripContainer strip = new StripContainer(list.getContext());
        // A container that is not attached has made no request yet.
        assertTrue(strip.requests.isEmpty());
        ((ViewGroup) fragment.requireActivity().findViewById(android.R.id.content)).addView(strip);
        // Attaching it to the window asks for the first page.
        assertEquals(Arrays.asList(true), strip.requests);
        strip.onPageLoaded(points(1));
        assertEquals(1, strip.getRealDataSize());
    }

    @Test
    public void placesInsertsAmongItems() {
        fragment.onPageLoaded(points(1, 2, 3));
        View ad = new View(list.getContext());
        // The view is inserted at position 1, among the three loaded points.
        fragment.onInsertLoaded(ad, 1);
        // beyond the items loaded so far: waits for a later page
        fragment.onInsertLoaded(new View(list.getContext()), 7);
        layout();
        List<DataContainer> rows = fragment.getContainers();
        // 3 points plus 1 placed insert gives 4 containers; the insert waiting for position 7 is
        // not yet among them.
        assertEquals(4, rows.size());
        assertSame(ad, rows.get(1).getData());
        assertFalse(rows.get(1).isRealData());
        // The row bound at position 1 hosts the inserted view itself.
        assertSame(list.findViewHolderForAdapterPosition(1).itemView, ad.getParent());

        fragment.onPageLoaded(points(4, 5, 6, 7));
        // With 7 points the waiting insert fits: 7 + 2 = 9 containers, and it sits at index 7.
        assertEquals(9, fragment.getContainers().size());
        assertFalse(fragment.getContainers().get(7).isRealData());

        // Drops the insert at position 1, leaving 8 containers, with a real point back at index 1.
        fragment.onNoInsertToAdd(1);
        assertEquals(8, fragment.getContainers().size());
        assertTrue(fragment.getContainers().get(1).isRealData());
    }

    @Test
    public void emptyAndFailedListsShowErrorRowThatRetries() {
        // An empty first page leaves a single error row.
        fragment.onEmptyPageLoaded();
        layout();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(R.id.easy_error_view_type, list.getAdapter().getItemViewType(0));

        // Clicking the error row retries with another first-page request and clears the rows while
        // that load is pending.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList(true, true), fragment.requests);
        assertEquals(0, list.getAdapter().getItemCount());

        // a failed first page ends the loading with the error row again
        fragment.setLoading(false);
        assertEquals(R.id.easy_error_view_type, list.getAdapter().getItemViewType(0));

        // a failed next page keeps the items and stops paging
        fragment.onPageLoaded(points(1));
        fragment.setLoading(false);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageArrivingAfterARefreshGivesWayToTheFirstPage() {
        fragment.onPageLoaded(points(1, 2, 3));
        // Laying out binds the loader row, which asks for the next page.
        layout();
        assertEquals(Arrays.asList(true, false), fragment.requests);

        // pulled to refresh while the next page is on its way
        fragment.loadFirstPage(true);
        // The next page of 4 and 5 arrives after the refresh has asked for a new first page.
        fragment.onPageLoaded(points(4, 5));
        assertEquals(Arrays.asList(true, false, true), fragment.requests);
        fragment.onPageLoaded(points(1, 2, 3));
        // The stale 4 and 5 are not kept: once the first page arrives the data is exactly 1, 2, 3.
        assertEquals(points(1, 2, 3), fragment.getData());
    }
}
