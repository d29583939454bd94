/*
 * Adds a folder view to the article screen: a bottom sheet lists the folder's articles, and
 * tapping one tells the pager to move to it. onCreate takes the list from the intent extras, wires
 * the sheet's header toggle, overlay touch and icon callback, then inflates the summary with a
 * view model built from that list. Both openMe overloads put the same list in the extras and in
 * ParcelableDataStore, so the summary and the inherited pager see the same articles.
 */
package com.gardenor.puresocle.activities.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.databinding.IncludeBindingFolderBottomSheetBinding;
import com.gardenor.puresocle.ui.viewmodel.folder.FolderVM;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.ArrayList;
import java.util.UUID;

public class ArticleFolderActivity extends ArticleActivity {
    /**
     * Drives the sheet's state and is read by both the header toggle and the overlay listener.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Articles of the folder as read from the extras; the summary taps map views back to positions
     * in this list.
     */
    protected ArrayList<NewsBase> mDatas;
    private ImageView mSummaryIcon;
    private IncludeBindingFolderBottomSheetBinding mBottomSheetBinding;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCalback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the collapsed state shows the drawer icon; expanded, dragging and settling all
            // show the close icon.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                mSummaryIcon.setImageResource(R.drawable.picto_drawer);
            } else {
                mSummaryIcon.setImageResource(R.drawable.picto_sommaire_close);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private View.OnClickListener mToogleBottomSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any state other than collapsed, including dragging or settling, is treated as open,
            // so a tap collapses it.
            if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };
    // Collapses the expanded bottom sheet when the overlay is touched
    private View.OnTouchListener mTouchOutsideListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
            // Returning false leaves the touch unconsumed, so views under the overlay still get
            // it.
            return false;
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before inflateSummary, which passes it to the view model. Both openMe overloads
        // here put the list into the extras for the summary, and under a store token for the
        // pager.
        mDatas = new BundleManager().from(this).extractParcelableList();

        // These lookups run after super.onCreate, so the views come from the layout returned by
        // getLayoutId.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCalback);
        mSummaryIcon = findViewById(R.id.iconView);
        findViewById(R.id.bottom_sheet_header).setOnClickListener(mToogleBottomSheetListener);
        findViewById(R.id.overlay).setOnTouchListener(mTouchOutsideListener);

        inflateSummary((ViewGroup) findViewById(R.id.summaryContainer));
    }

    /**
     * Starts at the article's index in the list; the overload below is given one.
     */
    public static void openMe(Activity activity, long newsId, ArrayList<NewsBase> parcelableList, String source) {
        Intent intent = new Intent(activity, ArticleFolderActivity.class);
        // The pager reads the list under a store token, as ArticleActivity.openMe puts it.
        String token = UUID.randomUUID().toString();
        ParcelableDataStore.getInstance().setData(token, parcelableList);
        new BundleManager()
                .attachId(newsId)
                .attachParcelableList(parcelableList)
                .attachStoreToken(token)
                .attachIndex(parcelableList.indexOf(new NewsBase(newsId)))
                .attachSource(source)
                .into(intent);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, but the caller gives the starting index instead of having it
     * looked up.
     */
    public static void openMe(Activity activity, long newsId, ArrayList<Parcelable> parcelableList, int index, String source) {
        Intent intent = new Intent(activity, ArticleFolderActivity.class);
        String token = UUID.randomUUID().toString();
        ParcelableDataStore.getInstance().setData(token, parcelableList);
        new BundleManager()
                .attachId(newsId)
                .attachParcelableList(parcelableList)
                .attachStoreToken(token)
                .attachIndex(index)
                .attachSource(source)
                .into(intent);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are dropped once the activity is destroyed, after the base teardown has
        // run.
        mToogleBottomSheetListener = null;
        mTouchOutsideListener = null;
    }

    private void inflateSummary(ViewGroup container) {
        // Inflated with no parent and then added to the container by hand, so the root's layout
        // params do not come from the container during inflation.
        mBottomSheetBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.include_binding_folder_bottom_sheet, null, false);
        // A tap on an entry moves the pager to that article, as the side list does.
        FolderVM viewModel = FolderVM.build(this, mDatas, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(ArticleFolderActivity.this).sendBroadcast(
                        new Intent("article_item_change").putExtra("position", mDatas.indexOf(v.getTag())));
            }
        });
        mBottomSheetBinding.setViewModel(viewModel);

        container.addView(mBottomSheetBinding.getRoot());
    }

    @Override
    public int getLayoutId() {
        // Replaces the parent's layout with one that also holds the bottom sheet, its header, the
        // overlay and the summary container that onCreate looks up.
        return R.layout.activity_layout_folder;
    }
}
