/*
 * Base fragment for a one-column vertical news list. It takes its spacing from dimension resources
 * and shows each real data item in the small news cell. Each item is bound through a news view
 * holder that gets this fragment as its click listener. Tapping a cell opens the article screen
 * with a copy of the current list and the tapped item's index, and a banner tap also logs an
 * analytics event. Subclasses supply the data and can change the source label passed to the
 * article screen.
 */
package com.gardenor.puresocle.fragments.listings.news;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.views.viewholder.news.NewsViewHolder;
import com.gardenor.puresocle.views.viewholder.news.SmallNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

public abstract class NewsVerticalListRecyclerFragment<T extends NewsBase> extends VerticalReloadRecyclerFragment<T> implements View.OnClickListener {

    @Override
    public int getDecorationPaddingSide() {
        return 0;
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return (int) getResources().getDimension(R.dimen.news_listing_space_decorations_top_bottom);
    }

    @Override
    public int getContainerPaddingSide() {
        return (int) getResources().getDimension(R.dimen.news_vertical_listing_recycler_padding_side_drawer);
    }

    @Override
    public int getNbColumns() {
        return 1;
    }

    @Override
    public void onClick(final View v) {
        // Only a tag that is a NewsBase opens an article; any other tag, null included, makes the
        // click do nothing.
        Object o = v.getTag();
        if (o instanceof NewsBase) {
            // When IterUtil reports the data empty, the article screen gets a null list and index
            // 0. Otherwise it gets a new ArrayList copy and the tapped item's position, so the
            // third of five items gives 2; indexOf gives -1 if the tag is not in the list.
            ArticleActivity.openMe((Activity) v.getContext(), ((NewsBase) o).getId(), IterUtil.isEmpty(getData()) ? null : new ArrayList<Parcelable>(getData()), IterUtil.isEmpty(getData()) ? 0 : getData().indexOf(o), getResources().getString(R.string.people_news_title_section), getSource());
        }
    }

    @Override
    public void onBannerClicked(View view) {
        // Keeps the superclass banner handling, then logs a CRM event carrying the ad origin as a
        // custom dimension.
        super.onBannerClicked(view);
        TagManager.ga().event(Category.CRM, "Clic_Pub").customDimens(CustomDim.AD_FROM, "Articles List").label("Clic_Pub").tag();
    }

    /**
     * Label passed to the article screen as the source of the navigation; subclasses override it.
     */
    protected String getSource() {
        return "Articles List";
    }

    /**
     * Adapter that maps real data to the small news cell and binds each item with this fragment as
     * its click listener.
     */
    protected class Adapter extends VerticalReloadRecyclerFragment<T>.Adapter {

        public Adapter(EasyRecyclerContainerView<T> container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer container, int position) {
            // Containers that are not real data keep the view type chosen by the superclass.
            if (container.isRealData()) {
                return R.layout.cell_news_small;
            }
            return super.getDataViewType(container, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup viewGroup, int viewType) {
            return new SmallNewsViewHolder(view);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder viewholder, DataContainer dataContainer, int dataPosition, int positionInRow) {
            // This overload unwraps the item from its DataContainer, while the one below gets the
            // item directly; both bind the same way.
            NewsViewHolder holder = (NewsViewHolder) viewholder;
            NewsBase data = (NewsBase) dataContainer.getData();
            holder.bind(data, NewsVerticalListRecyclerFragment.this);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder viewholder, Object o, int dataPosition, int positionInRow) {
            NewsViewHolder holder = (NewsViewHolder) viewholder;
            NewsBase data = (NewsBase) o;
            holder.bind(data, NewsVerticalListRecyclerFragment.this);
        }
    }

    /**
     * The adapter is an inner class, so it keeps a reference to this fragment for the click
     * listener.
     */
    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<T> container) {
        return new Adapter(container);
    }
}
