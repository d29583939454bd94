/*
 * Shows a list of medias inline as a pager of ImageFragment pages, with a count label and a "next"
 * arrow. The constructor inflates the layout and hides the arrow and detail when there are fewer
 * than two medias. It then gives the ViewPager an id taken from the first media and attaches a
 * fragment state adapter. Page callbacks hide the arrow on the last page, and send a swipe event
 * only after the user has dragged once. destroy finds the pager again by that id and detaches it.
 * The media list must be non-empty.
 */
package com.gardenor.puresocle.views.diaporama;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.article.ImageFragment;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

/**
 * Inline slideshow view showing a list of medias in a pager.
 *
 */
@SuppressLint("ViewConstructor")
public class InlineSlideshowView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Set on the first drag and never reset, so page selections before any user drag are not
     * tagged.
     */
    boolean hasStartedToScroll = false;
    private String mTarget;
    private ArrayList<Media> mMedias;

    public InlineSlideshowView(final Context context, final FragmentManager fragmentManager, final String target, final ArrayList<Media> medias) {
        super(context);

        // Inflated without attaching, then added as this view's only child at the end of the
        // constructor.
        final ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_article_inline_slideshow, this, false);
        mTarget = target;
        mMedias = medias;

        final TextView count = (TextView) container.findViewById(R.id.article_slideshow_count);
        count.setText(String.valueOf(medias.size()));
        if (medias.size() < 2) {
            container.findViewById(R.id.article_slideshow_arrow).setVisibility(View.GONE);
            container.findViewById(R.id.article_slideshow_detail).setVisibility(View.GONE);
        }

        // The pager is expected to be the container's first child.
        final ViewPager viewPager = (ViewPager) container.getChildAt(0);
        // A ViewPager used with a fragment adapter needs a view id. The long media id is narrowed
        // to int, and the same value is passed to the adapter and looked up in destroy.
        viewPager.setId((int) medias.get(0).getId());
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.inline_slideshow_margin_left_right));
        viewPager.setAdapter(new SlideShowPagerAdapter(mTarget, fragmentManager, medias, viewPager.getId()));
        viewPager.addOnPageChangeListener(this);

        addView(container);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Example: with 3 medias, position 2 is the last page and the arrow is hidden; moving back
        // to position 1 shows it again.
        final boolean lastPage = position == mMedias.size() - 1;
        findViewById(R.id.article_slideshow_arrow).setVisibility(lastPage ? View.GONE : View.VISIBLE);
        if (hasStartedToScroll) {
            // Once dragging has happened, every later selection is tagged, including ones made in
            // code.
            TagManager.ga().event(Category.UX, "Swipe").label("Slideshow_News").tag();
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            hasStartedToScroll = true;
        }
    }

    public void destroy() {
        // Looks the pager up by the id set in the constructor. Clearing the adapter and listener
        // stops further page callbacks into this view.
        final ViewPager slideShow = (ViewPager) findViewById((int) mMedias.get(0).getId());
        slideShow.setAdapter(null);
        slideShow.removeOnPageChangeListener(this);
    }

    /**
     * An inner, non-static class so that getPageWidth can read the outer view's resources.
     */
    public class SlideShowPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * On tablets each page takes 85% of the pager width, leaving room for part of the next
         * page.
         */
        public static final float PERCENT_PAGE_WIDTH = 0.85f;
        private final ArrayList<Media> medias;
        private String target;
        private int vpId;

        public SlideShowPagerAdapter(final String target, final FragmentManager fm, final ArrayList<Media> medias, final int vpId) {
            super(fm);

            this.medias = medias;
            this.target = target;
            this.vpId = vpId;
        }

        public ArrayList<Media> getMedias() {
            return medias;
        }

        public int getCount() {
            // A null or empty list gives zero pages.
            return IterUtil.isEmpty(medias) ? 0 : medias.size();
        }

        public Fragment getItem(final int pos) {
            // Each fragment gets the target, its position and the pager id, not the Media object.
            return ImageFragment.getInstance(target, pos, vpId);
        }

        @Override
        public float getPageWidth(final int position) {
            if (!getResources().getBoolean(R.bool.easy_is_tablet)) {
                return super.getPageWidth(position);
            }

            // A single page fills the full width, since there is no next page to show.
            return getCount() == 1 ? 1f : PERCENT_PAGE_WIDTH;
        }
    }
}
