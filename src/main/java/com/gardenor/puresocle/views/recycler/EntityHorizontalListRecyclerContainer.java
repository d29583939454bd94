/*
 * Shows a horizontal strip of entities that are handed in up front instead of fetched. requestPage
 * just posts the stored list to the main thread, and paging is turned off. The inner Adapter
 * builds an EntityViewHolder for every cell and binds it with the stored source string. The list
 * and source survive through the instance-state Bundle. Header clicks open the birthday list, and
 * swipes send a fixed analytics event.
 */
package com.gardenor.puresocle.views.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.entities.EntitiesBirthdayActivity;
import com.gardenor.puresocle.views.viewholder.entity.EntityViewHolder;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class EntityHorizontalListRecyclerContainer extends HorizontalRecyclerContainer<Entity> {

    private static final String LIST = "list";
    private static final String SOURCE = "source";


    /**
     * Kept as the caller's reference. init and setList do not copy it.
     */
    private List<Entity> mList;
    private String mSource;

    public EntityHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return Entity.class;
    }


    public void init(String title, String more, List<Entity> list, String source) {
        super.init(title, more);
        mList = list;
        mSource = source;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null list is not saved, so it restores as null. The copy is needed because
        // putParcelableArrayList takes an ArrayList.
        if (mList != null) {
            outState.putParcelableArrayList(LIST, new ArrayList<>(mList));
        }
        outState.putString(SOURCE, mSource);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mList = savedState.getParcelableArrayList(LIST);
        mSource = savedState.getString(SOURCE);
    }

    public void setList(List<Entity> list) {
        mList = list;
    }

    public void setSource(String source) {
        mSource = source;
    }

    @Override
    public void requestPage(boolean forceRefresh) {
        super.requestPage(forceRefresh);
        // Hands over whatever list is stored at that moment, null included. No request is made.
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                onPageLoaded(mList);
            }
        });
    }

    //--------------------------------------------------------------------------
//-----------------------------------ADAPTER-----------------------------------
//--------------------------------------------------------------------------

    protected class Adapter extends HorizontalRecyclerContainer.Adapter {

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int layoutId) {
            // Only cell_people rows get an EntityViewHolder. Any other layout falls back to the
            // parent adapter.
            if (layoutId == R.layout.cell_people) {
                return new EntityViewHolder(itemView);
            } else {
                return super.onCreateViewHolder(itemView, parent, layoutId);
            }
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int layoutId) {
            // The unchecked cast relies on getDataViewType returning cell_people for every data
            // item.
            EntityViewHolder entityViewHolder = (EntityViewHolder) holder;
            entityViewHolder.bind((Entity) data, mSource);
        }

        @Override
        protected int getDataViewType(Object data, int position) {
            return R.layout.cell_people;
        }
    }

    @Override
    public int getInnerPaddingSize() {
        // The dimension in pixels is truncated to an int. For example, 12.75 becomes 12.
        return (int) getResources().getDimension(R.dimen.listing_recycler_space_side);
    }

    @Override
    protected void onScrollRecyclerView() {
        TagManager.ga().event(Category.UX, "Swipe")
                .label("Homepage_Birthday")
                .tag();
    }

    @Override
    public void onHeaderClicked(View view) {
        EntitiesBirthdayActivity.openMe(view.getContext());

    }

    @Override
    public boolean isPageable() {
        // Together with hasNextPage returning false, this stops any request for a further page
        // after the single load.
        return false;
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    protected EasyAdapter<?> createAdapter() {
        // Returning this inner Adapter is what makes the entity view holder and binding take
        // effect.
        return new EntityHorizontalListRecyclerContainer.Adapter();
    }

    @Override
    protected int getAdMobNativeAdId() {
        // Both ad ids are 0, while the edito strip returns a real resource for its ad unit.
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }
}
