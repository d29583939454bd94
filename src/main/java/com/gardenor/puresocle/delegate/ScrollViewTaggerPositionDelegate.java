/*
 * Tracks how far the user has scrolled a NestedScrollView and reports the deepest point as an
 * analytics event. Two layout listeners keep the content height and the visible height current. A
 * scroll listener turns each scroll position into a percentage and keeps the largest seen.
 * Registration is posted to the views so it runs after construction. onDestroy removes the
 * listeners, and tag sends the stored maximum with the article's data.
 */
package com.gardenor.puresocle.delegate;

import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.fragments.article.ArticleFragment;
import com.gardenor.puresoclesdk.model.object.News;

import java.lang.ref.WeakReference;

public class ScrollViewTaggerPositionDelegate {

    private ViewTreeObserver mChildViewTreeObserver;
    private ViewTreeObserver mScrollViewTreeObserver;
    private int mScrollViewContentSize;
    private int mScrollViewHeight;
    private int mScrollPourcent;
    /**
     * Weak so the delegate does not keep the scroll view alive.
     */
    private WeakReference<NestedScrollView> mReference;

    /**
     * Stays registered, so mScrollViewContentSize is refreshed on every layout pass as the first
     * child changes height.
     */
    ViewTreeObserver.OnGlobalLayoutListener mChildViewOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mReference.get() != null) {
                mScrollViewContentSize = mReference.get().getChildAt(0).getHeight();
            }
        }
    };
    ViewTreeObserver.OnGlobalLayoutListener mScrollViewOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mReference.get() != null) {
                mScrollViewHeight = mReference.get().getHeight();
                // The visible height is taken once: the listener removes itself after the first
                // non-zero reading, while a zero height keeps it waiting for a later layout.
                if (mScrollViewHeight > 0) {
                    mScrollViewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        }
    };

    public ScrollViewTaggerPositionDelegate(NestedScrollView nestedScrollView) {
        mReference = new WeakReference<>(nestedScrollView);
        if (mReference.get() != null) {
            mReference.get().getChildAt(0).post(new Runnable() {
                @Override
                public void run() {
                    mChildViewTreeObserver = mReference.get().getChildAt(0).getViewTreeObserver();
                    mChildViewTreeObserver.addOnGlobalLayoutListener(mChildViewOnGlobalLayoutListener);
                }
            });
            mReference.get().post(new Runnable() {
                @Override
                public void run() {
                    if (mReference.get() != null) {
                        mScrollViewTreeObserver = mReference.get().getViewTreeObserver();
                        mScrollViewTreeObserver.addOnGlobalLayoutListener(mScrollViewOnGlobalLayoutListener);
                        mReference.get().getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
                    }
                }
            });
        }
    }

    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Until the content height is known, the divisor could be zero, so scrolls before then
            // are ignored.
            if (mScrollViewContentSize > 0) {
                if (mReference.get() != null) {
                    // Bottom edge of the visible area as a percentage of the content height
                    final int posInPourcent = (mReference.get().getScrollY() + mScrollViewHeight) * 100 / mScrollViewContentSize;
                    // Uses integer division: scrollY 600, visible height 800 and content 2800 give
                    // 1400*100/2800 = 50. The stored value only ever rises.
                    if ((mScrollPourcent < posInPourcent) && (posInPourcent > 0)) {
                        mScrollPourcent = posInPourcent;
                    }
                }
            }
        }
    };

    public int getMaxScrollPourcent() {
        return mScrollPourcent;
    }

    public void onDestroy() {
        // Each listener is nulled after removal, so a second call skips these blocks. The scroll
        // listener is removed only while the view is still reachable.
        if (mChildViewTreeObserver != null && mChildViewOnGlobalLayoutListener != null) {
            mChildViewTreeObserver.removeOnGlobalLayoutListener(mChildViewOnGlobalLayoutListener);
            mChildViewTreeObserver = null;
            mChildViewOnGlobalLayoutListener = null;
        }
        if (mScrollViewTreeObserver != null && mScrollViewOnGlobalLayoutListener != null) {
            mScrollViewTreeObserver.removeOnGlobalLayoutListener(mScrollViewOnGlobalLayoutListener);
            mScrollViewTreeObserver = null;
            mScrollViewOnGlobalLayoutListener = null;
        }
        if (mReference.get() != null) {
            mReference.get().getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    public void tag(News news) {
        // Tags only values from 1 to 100, so nothing is sent when the user never scrolled or the
        // measure came out above the content height.
        if (news != null && getMaxScrollPourcent() > 0 && getMaxScrollPourcent() <= 100) {
            ArticleFragment.attachCustomDim(TagManager.ga().event(Category.UX, "scroll_view")
                    .label(getMaxScrollPourcent() + "%"), news, "Article")
                    .tag();
        }
    }
}
