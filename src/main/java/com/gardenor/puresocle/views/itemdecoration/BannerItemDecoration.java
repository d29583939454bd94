package com.gardenor.puresocle.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.ads.views.EasyBannerContainer;
import com.gardenor.puresocle.R;

/**
 * Base of the list spacings. A list may show a banner as its first row; the banner gets no
 * spacing, and the spacings count the items from the row after it.
 */
public class BannerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Whether the first row of the list being laid out is a banner, updated on each offset asked.
     */
    protected boolean hasBanner;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        hasBanner = adapter != null && adapter.getItemCount() > 0
                && adapter.getItemViewType(0) == R.id.easy_scrollable_ban_header_view_type;
    }

    protected boolean isBannerView(View view) {
        return view instanceof EasyBannerContainer;
    }
}
