/*
 * Shows the slideshow's items as a grid of square cells in a RecyclerView nested inside a parent
 * fragment, which must implement SlideshowFragmentInterface and is also cast to SlideshowFragment
 * when a cell is clicked. Once the view exists, the recycler gets its padding and a
 * GridLayoutManager, an equal-spacing decoration, a paging scroll listener, and an adapter that
 * receives the computed cell width. A configuration change rebuilds the layout manager, keeps the
 * first visible position and recomputes the cell width. onNewDataLoaded tells the adapter about a
 * newly appended range.
 */
package com.gardenor.slideshow.fragments;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.slideshow.R;
import com.gardenor.slideshow.adapters.SlideShowFragmentGridAdapter;
import com.gardenor.slideshow.interfaces.SlideshowFragmentInterface;
import com.gardenor.slideshow.listeners.SlideShowPagingScrollListener;
import com.gardenor.util.screen.ScreenUtil;

public class GridFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for extra top padding in pixels, which initRecycler adds to the recycler's own
     * top padding.
     */
    private static final String ARG_PADDING_TOP = "arg_padding_top";

    private RecyclerView mRecycler;
    private SlideShowFragmentGridAdapter mAdapter;

    public GridFragment() {
        // Required empty public constructor
    }

    /**
     * Build instances through this factory: initRecycler reads the arguments Bundle without a null
     * check.
     */
    public static GridFragment getInstance(int paddingTop) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PADDING_TOP, paddingTop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.gardenor_slideshow_grid_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycler = view.findViewById(R.id.wbd_slideshow_recycler);
        // The parent must implement SlideshowFragmentInterface or this cast throws; the same
        // object feeds both the scroll listener and the adapter.
        SlideshowFragmentInterface parentFragment = (SlideshowFragmentInterface) getParentFragment();
        // Runs before the scroll listener is built because the listener takes the layout manager
        // created here, and GridLayoutManager is a LinearLayoutManager, so that cast holds.
        initRecycler();
        mRecycler.addItemDecoration(new SpacingItemDecoration(requireActivity().getResources().getDimensionPixelSize(R.dimen.gardenor_slideshow_grid_item_padding)));
        SlideShowPagingScrollListener endlessScrollListener = new SlideShowPagingScrollListener(parentFragment, (LinearLayoutManager) mRecycler.getLayoutManager());
        mRecycler.addOnScrollListener(endlessScrollListener);
        mAdapter = new SlideShowFragmentGridAdapter(getContext(), parentFragment, this);
        computeImageSize();
        mRecycler.setAdapter(mAdapter);
        // Posted to the recycler's queue so checkForMore runs after the adapter is attached and
        // the view has had a chance to lay out.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                endlessScrollListener.checkForMore();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout manager so column count and padding follow the new resource values;
        // computeImageSize then pushes the new cell width to the adapter.
        initRecycler();
        computeImageSize();
    }

    /**
     * Width of one square cell. For example, a 1080 px screen with 32 px side padding, 8 px item
     * padding on every side and 3 columns gives (1080 - 64 - 48) / 3 = 322 px. Integer division
     * drops any remainder.
     */
    private void computeImageSize() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.gardenor_slideshow_grid_padding_left_right);
        int paddingBetweenItems = getResources().getDimensionPixelOffset(R.dimen.gardenor_slideshow_grid_item_padding);
        int defaultColumns = getResources().getInteger(R.integer.gardenor_slideshow_default_column_count);
        // Item padding counts twice per column because the decoration adds it on both sides of
        // every cell.
        int imageSize = (ScreenUtil.getScreenWidth(requireContext()) - padding * 2 - paddingBetweenItems * 2 * defaultColumns) / (defaultColumns);
        // Skipped while no adapter exists yet.
        if (mAdapter != null) mAdapter.setImageSize(imageSize);
    }

    private void initRecycler() {
        // Null only on the first call; later calls read the old manager's first visible item so
        // the rebuilt grid scrolls back to it.
        int lastSeenFirstPosition = mRecycler.getLayoutManager() != null ? ((GridLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        int padding = getResources().getDimensionPixelSize(R.dimen.gardenor_slideshow_grid_padding_top_bottom);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.gardenor_slideshow_grid_padding_left_right);
        // Top padding is the resource value plus the extra passed to getInstance; left and right
        // use the same side padding that computeImageSize subtracts.
        mRecycler.setPadding(paddingLeft, padding + getArguments().getInt(ARG_PADDING_TOP, 0), paddingLeft, padding);
        int nbColumns = getResources().getInteger(R.integer.gardenor_slideshow_default_column_count);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecycler.getContext(), nbColumns);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A progress-type item spans all nbColumns and fills a whole row, while every
                // other item takes one column; with 3 columns a progress item gets span 3.
                // mAdapter is read when the lookup runs, not when it is created.
                return mAdapter.getItemViewType(position) == R.id.gardenor_slideshow_progress_type ? nbColumns : 1;
            }
        });
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.scrollToPosition(lastSeenFirstPosition);
    }

    /**
     * Gives every cell the same margin on all four sides, so neighbouring cells sit twice that
     * margin apart and the outer cells get one margin inside the recycler padding.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        int mPadding;

        public SpacingItemDecoration(int padding) {
            mPadding = padding;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.top = mPadding;
            outRect.right = mPadding;
            outRect.bottom = mPadding;
            outRect.left = mPadding;
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the int stored on the clicked view under the click tag id and passes it to the
        // parent, which must be a SlideshowFragment.
        int tag = (int) v.getTag(R.id.gardenor_slideshow_click_tag_id);
        ((SlideshowFragment) getParentFragment()).onGridItemClicked(tag);
    }

    public void onNewDataLoaded(int size) {
        if (mAdapter == null) return;
        // Treats the last size items as new: one item at startIndex is reported removed and size
        // items are reported inserted there. For example, 25 items with size 20 gives startIndex
        // 5, so position 5 is removed and positions 5 to 24 are inserted.
        int startIndex = mAdapter.getItemCount() - size;
        mAdapter.notifyItemRemoved(startIndex);
        mAdapter.notifyItemRangeInserted(startIndex, size);
    }
}
