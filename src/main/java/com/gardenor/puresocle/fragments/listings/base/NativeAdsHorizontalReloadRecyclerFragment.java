/*
 * Horizontal listing that places native ads at fixed positions. The indexes from
 * getNativeAdIndexes feed the ad configuration, where each becomes a specific slot carrying the
 * insert type. They also feed the requestInsert calls, which setBecomeVisible issues once until
 * onResume clears the loaded flag. DFP fluid args are built from the subclass's native ad resource
 * id, where 0 means none. The inner adapter shows every data item with the large AdMob native
 * layout and holder, so subclasses override those for their own cells.
 */
package com.gardenor.puresocle.fragments.listings.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.gardenor.core.ads.easy.util.EasyAdRecyclerConfiguration;
import com.gardenor.core.ads.easy.util.SpecificAdIndex;
import com.gardenor.core.ads.google.admob.models.EasyAdMobNativeArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.views.viewholder.admob.AdMobNativeViewHolder;
import com.gardenor.puresocle.views.viewholder.admob.LargeAdMobNativeViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdsHorizontalReloadRecyclerFragment<T extends Parcelable> extends HorizontalReloadRecyclerFragment<T> {

    /**
     * Snapshot of getNativeAdIndexes taken in onCreate. createNativeAdConfiguration calls the
     * method again instead of reading this field.
     */
    private int[] mNativesIndexes;
    /**
     * Set to true once inserts have been requested, and reset in onResume.
     */
    private boolean isNativeLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNativesIndexes = getNativeAdIndexes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inserts are requested right after the view is built. onResume runs later and clears the
        // flag, so a later setBecomeVisible call requests them again.
        setBecomeVisible();
        return view;
    }

    /**
     * DFP adUnitId from resources
     *
     * @return resource for dfp native ad, 0 for null
     */
    protected abstract int getDfpNativeAdId();

    /**
     * AdMob adUnitId from resources
     *
     * @return resource for admob native ad or 0 for null
     */
    protected abstract int getAdMobNativeAdId();

    /**
     * Override this in you class and return array of position for every native ads you want
     *
     * @return int array, size = nb of ads
     */
    protected int[] getNativeAdIndexes() {
        return new int[0];
    }

    /**
     * @return EasyDfpBannerArgs, null for no ads
     */
    public EasyDfpBannerArgs getdfpFluidArgs(){
        // A resource id of 0 means there is no DFP native unit, which gives null args.
        if (getDfpNativeAdId() != 0) {
            return AdHelper.INSTANCE.getFluidArgs(getContext().getString(getDfpNativeAdId()),requireContext());
        } else {
            return null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag so the next setBecomeVisible call requests the inserts again.
        isNativeLoaded = false;
    }

    private void loadNativeAds(){
        // The field is null until onCreate has run, and by default it is an empty array, in which
        // case nothing is requested.
        if (mNativesIndexes != null) {
            for (int i = 0; i < mNativesIndexes.length; i++) {
                requestInsert(mNativesIndexes[i]);
            }
        }
    }

    public void setBecomeVisible() {
        if (!isNativeLoaded) {
            loadNativeAds();
            isNativeLoaded = true;
        }
    }

    @Override
    public EasyAdRecyclerConfiguration createNativeAdConfiguration() {
        EasyDfpBannerArgs easyDfpBannerArgs = getdfpFluidArgs();

        int[] indexes = getNativeAdIndexes();
        List<SpecificAdIndex> specificIndex = new ArrayList<>();
        // For example, indexes {2, 6} with insert type 0 give two slots, SpecificAdIndex(2, 0) and
        // SpecificAdIndex(6, 0).
        for (int i = 0; i < indexes.length; i++) {
            int value = indexes[i];
            specificIndex.add(new SpecificAdIndex(value, getInsertType()));
        }

        AdHelper.INSTANCE.addAppVersionTarget(easyDfpBannerArgs);

        return EasyAdRecyclerConfiguration
                .specific(specificIndex)
                .addDfpArgs(easyDfpBannerArgs)
                .build();
    }

    /**
     * Override in your class and return an EasyAdMobNativeArgs object
     *
     * @return EasyAdMobNativeArgs, null for no ads
     */
    public EasyAdMobNativeArgs getAdMobNativeAdArgs() {
        return null;
    }

    /**
     * Return your insert type, by default 0
     *
     * @return insert type of the native ads
     */
    public int getInsertType() {
        return 0;
    }

    public abstract class Adapter extends BaseRecyclerAdapter {
        protected String mSource = "";

        public Adapter(EasyRecyclerContainerView<T> container) {
            super(container);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            // Every view type gets the large AdMob holder unless a subclass overrides this, as the
            // movie adapter does for cell_movie.
            return new LargeAdMobNativeViewHolder(view);
        }

        /**
         * Insert data is taken to be a NativeAd and is bound through the AdMob holder.
         */
        @Override
        protected void onBindInsertData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ((AdMobNativeViewHolder) holder).bind((NativeAd) data);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int adapterPosition) {
            // By default every data container uses the large native ad layout. It is a layout id
            // because BaseRecyclerAdapter inflates view types directly.
            return R.layout.cell_native_admob_large_ad;
        }

        protected String getSource() {
            // Returns an empty string unless a subclass sets mSource or overrides this method.
            return mSource;
        }
    }
}
