/*
 * Abstract horizontal movie listing built on the fixed-header, native-ad reload fragment. It adds
 * a "with" caption and a logo to the inherited title header and spaces cells with a movie-specific
 * item decoration. Its adapter renders real data as movie cells and leaves every other container
 * to the native-ad adapter. Swipe refresh is reported as off and header clicks do nothing.
 * Subclasses still have to supply the native ad id methods that the base class declares abstract.
 */
package com.gardenor.puresocle.fragments.listings.allocine;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.base.HorizontalFixHeaderReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.itemdecoration.PeopleMoviesItemDecoration;
import com.gardenor.puresocle.views.viewholder.movie.MovieViewHolder;
import com.gardenor.puresoclesdk.model.object.Movie;

public abstract class MoviesRecyclerListFragment extends HorizontalFixHeaderReloadRecyclerFragment<Movie> {

    @Override
    protected View getFixedHeader() {
        // The parent returns null when the arguments hold no title, so the caption and logo are
        // only added when a title header exists. The cast relies on the parent building only
        // ListingHeader instances, which is what HorizontalFixHeaderReloadRecyclerFragment does.
        ListingHeader v = (ListingHeader) super.getFixedHeader();
        if (v != null) {
            v.setSponsoText(getString(R.string.with), ContextCompat.getColor(getContext(), R.color.textColorPrimary));
            v.setSponsoLogo(ContextCompat.getDrawable(getContext(), R.drawable.ac_logo_long));
        }
        return v;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Side padding comes from the vertical listing dimension, inner spacing from
        // getInnerPaddingSize, and top and bottom spacing from the horizontal listing dimension.
        return new PeopleMoviesItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.vertical_listing_recycler_padding_side),
                getInnerPaddingSize(),
                getResources().getDimensionPixelSize(R.dimen.horizontal_listing_recycler_space_top_bottom));
    }

    @Override
    public int getInnerPaddingSize() {
        // This value is also passed to the item decoration above as its inner spacing, so changing
        // it affects both.
        return getResources().getDimensionPixelSize(R.dimen.people_movies_decorations_side);
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Movie> easyRecyclerView) {
        return new Adapter(easyRecyclerView);
    }

    @Override
    protected Class<?> getDataClass() {
        return Movie.class;
    }

    @Override
    public boolean isSwipeRefreshing() {
        return false;
    }

    @Override
    public void onHeaderClicked(View view) {

    }

    /**
     * The native-ad adapter is extended so that ad containers keep the large AdMob layout and
     * holder, while real items get their own view type.
     */
    public class Adapter extends NativeAdsHorizontalReloadRecyclerFragment<Movie>.Adapter {

        public Adapter(EasyRecyclerContainerView<Movie> easyRecyclerView) {
            super(easyRecyclerView);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            if (dataContainer.isRealData()) {
                // The layout id doubles as the view type because
                // BaseRecyclerAdapter.onCreateCellView inflates the view type directly, so this
                // value must be a layout resource.
                return R.layout.cell_movie;
            } else {
                return super.getDataViewType(dataContainer, position);
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            // This matches the view type returned above. Any other type, native ads included,
            // falls through to the parent's LargeAdMobNativeViewHolder.
            if (viewType == R.layout.cell_movie) {
                return new MovieViewHolder(view);
            } else {
                return super.onCreateViewHolder(view, parent, viewType);
            }
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            // The source string is read from this fragment's arguments on every bind, and null is
            // passed as the holder's middle argument.
            String source = new BundleManager().from(MoviesRecyclerListFragment.this).extractString();
            ((MovieViewHolder) holder).bind((Movie) data, null, source);
        }

        @Override
        protected String getSource() {
            // Overrides the parent's getSource, which would otherwise return its empty mSource
            // field.
            return "Videos";
        }
    }

}
