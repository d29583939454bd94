/*
 * Base grid for news listings that hands layout and binding to an AdapterDelegate: either the one
 * stored in the arguments or, if none is there, a NewsAdapterDelegate. PureSectionHeader items are
 * handled outside the delegate, as a FrameLayout cell filled with getHeaderView. Native ad insert
 * positions are read once in onCreate, and getDfpFluidArgs builds the native fluid banner request
 * from subclass ids and targeting. The delegate is set in onCreate, so the padding getters and the
 * adapter depend on onCreate having run, and inserts are reloaded on every resume except the
 * first.
 */
package com.gardenor.puresocle.fragments.listings.news;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.data.sections.models.PureSectionHeader;
import com.gardenor.puresocle.delegate.adapter.NewsAdapterDelegate;
import com.gardenor.puresocle.delegate.adapter.base.AdapterDelegate;
import com.gardenor.puresocle.fragments.listings.base.VerticalOrientationGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.sections.header.ContainerViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class NewsVerticalGridRecyclerFragment<T extends Parcelable> extends VerticalOrientationGridRecyclerFragment<T> implements View.OnClickListener {

    // <editor-fold desc="Dimensions & DFP Tag">
    private boolean mFirstResume = true;

    /**
     * Filled once in onCreate and null before that; hasInsertedAds treats both null and empty as
     * no ads.
     */
    private int[] mNativesIndexes;

    protected static final int NO_NATIVE_BANNER_POSITIONS[] = {};

    //</editor-fold>

    //<editor-fold desc="UI Management">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // </editor-fold>

    // <editor-fold desc="Resources & Configuration">

    @Override
    public int getDecorationPaddingSide() {
        // These padding getters read mAdapterDelegate, which initDelegate only sets in onCreate.
        return mAdapterDelegate.getDecorationPaddingSide(getContext());
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return mAdapterDelegate.getDecorationPaddingTopBottom(getContext());
    }

    @Override
    public int getContainerPaddingSide() {
        return mAdapterDelegate.getContainerPaddingSide(getContext());
    }

    // </editor-fold>

    // <editor-fold desc="Methods">

    protected int[] getNativeAdIndexes() {
        // By default no native ad slots exist; subclasses override this to choose insert
        // positions.
        return new int[]{};
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof NewsBase) {
            // Passes a copy of the loaded data and the clicked item's index to the article pager;
            // with no data loaded it passes null and index 0.
            ArticleActivity.openMe((Activity) v.getContext(),
                    ((NewsBase) v.getTag()).getId(),
                    IterUtil.isEmpty(getData()) ? null : new ArrayList<>(getData()),
                    IterUtil.isEmpty(getData()) ? 0 : getData().indexOf(v.getTag()),
                    getResources().getString(R.string.other_articles),
                    getSource());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once here, so later changes to what getNativeAdIndexes returns take no effect.
        mNativesIndexes = getNativeAdIndexes();
        initDelegate();
    }

    public void initDelegate() {
        // A delegate supplied through the arguments takes precedence over the default.
        AdapterDelegate delegate = new BundleManager().from(this).extractAdapterDelegate();
        if (delegate != null) mAdapterDelegate = delegate;
        else mAdapterDelegate = getDefaultDelegate();
    }

    public AdapterDelegate getDefaultDelegate() {
        return new NewsAdapterDelegate();
    }

    public ViewGroup getHeaderView() {
        // By default there is no header, so a PureSectionHeader row is bound with null.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set once the view exists, so clicks on delegate-built cells reach onClick.
        mAdapterDelegate.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            // Only from the second resume onwards, for example after coming back from an article,
            // are inserted ads reloaded.
            reloadInserts();
        }
    }

    @Override
    public int[] getInsertIndexes() {
        // A detached fragment reports no insert positions, so no slots are laid out for it.
        if (!isAdded()) {
            return new int[]{};
        }

        return hasInsertedAds()
                ? mNativesIndexes
                : new int[]{};
    }

    protected Map<String, Object> getDFPTargeting() {
        return Collections.emptyMap();
    }

    @Override
    public EasyDfpBannerArgs getDfpFluidArgs() {
        // A native ad id of 0 means this listing has no fluid native banner, and null is returned.
        if (getDfpNativeAdId() != 0) {
            // Position resource ids are turned into strings, then one position value that depends
            // on the device type is added.
            int[] requests = getNativeBannerPositionIds();
            List<String> positions = new ArrayList<>();
            for (int position : requests) {
                positions.add(getString(position));
            }

            List<AdSize> tabletAdSizes = new ArrayList<>();
            // Tablets use the tablet banner sizes and the inread2 position, phones the smartphone
            // sizes and the native position; both also get the pave sizes and FLUID.
            if (getResources().getBoolean(R.bool.is_tablet)) {
                tabletAdSizes.addAll(EasyDfpArgs.defaultTabletBannerAdSizes);
                positions.add(getString(R.string.dfp_value_target_native_inread2));
            } else {
                tabletAdSizes.addAll(EasyDfpArgs.defaultSmartphoneBannerAdSizes);
                positions.add(getString(R.string.dfp_value_target_native));
            }
            tabletAdSizes.addAll(EasyDfpArgs.defaultPaveAdSizes);
            tabletAdSizes.add(AdSize.FLUID);
            // If any of these resource lookups fails with Resources.NotFoundException, the method
            // returns null instead of args.
            try {
                int prebidNativeId = getPrebidNativeBannerId();
                final EasyDfpBannerArgs dfpBannerArgs = new EasyDfpBannerArgs(requireContext(), getString(getDfpNativeAdId()), new AdManagerAdRequest.Builder(), tabletAdSizes.toArray(new AdSize[0])).withCriteo();

                // Prebid is attached only when a subclass supplies a non-zero Prebid id.
                if (prebidNativeId != 0) {
                    dfpBannerArgs.prebidAdapter(AdHelper.getPrebidAdapter(getString(getPrebidNativeBannerId())));
                }

                // String values become single targeting values and List values become multi-value
                // targeting; values of any other type are ignored.
                for (Map.Entry<String, Object> entry : getDFPTargeting().entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        dfpBannerArgs.addCustomTargeting(key, (String) value);
                    } else if (value instanceof List) {
                        dfpBannerArgs.addCustomTargeting(key, (List<String>) value);
                    }
                }

                // The position list goes in after the subclass targeting, and app-version
                // targeting is added last.
                dfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), positions);
                AdHelper.INSTANCE.addAppVersionTarget(dfpBannerArgs);
                return dfpBannerArgs;
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return null;
    }

    protected int[] getNativeBannerPositionIds() {
        return NO_NATIVE_BANNER_POSITIONS;
    }


    protected abstract int getDfpNativeAdId();

    protected abstract int getAdMobNativeAdId();

    protected int getPrebidNativeBannerId() {
        return 0;
    }

    @Override
    public boolean hasInsertedAds() {
        return mNativesIndexes != null && mNativesIndexes.length > 0;
    }
    // </editor-fold>

    // <editor-fold desc="Statistics">

    @Override
    public void onBannerClicked(View view) {
        super.onBannerClicked(view);
        TagManager.ga().event(Category.CRM, "Clic_Pub").customDimens(CustomDim.AD_FROM, "Articles List").label("Clic_Pub").tag();
    }

    protected String getSource() {
        return "Articles List";
    }
    // </editor-fold>

    // <editor-fold desc="ViewHolders and adapter">

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<T> container) {
        return new Adapter(container);
    }

    @Override
    protected Class<?> getDataClass() {
        return NewsBase.class;
    }

    public class Adapter extends VerticalReloadRecyclerFragment<T>.Adapter {

        public Adapter(EasyRecyclerContainerView<T> recyclerContainer) {
            super(recyclerContainer);
        }

        @Override
        protected View onCreateCellView(final ViewGroup parent, int viewType) {
            // A header cell starts as an empty FrameLayout; ContainerViewHolder is then bound with
            // the view returned by getHeaderView.
            if (viewType == R.id.container_view_holder)
                return new FrameLayout(NewsVerticalGridRecyclerFragment.this.getContext());
            return super.onCreateCellView(parent, viewType);
        }

        @Override
        protected int getDataViewType(DataContainer data, int index) {
            // Headers are checked before the delegate, so the delegate never sees a
            // PureSectionHeader.
            if (data.getData() instanceof PureSectionHeader) {
                return R.id.container_view_holder;
            } else {
                return mAdapterDelegate.getDataViewType(data, index);
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == R.id.container_view_holder) {
                return new ContainerViewHolder(view);
            }

            return mAdapterDelegate.onCreateViewHolder(view, parent, viewType);
        }

        @Override
        protected void onBindInsertData(RecyclerView.ViewHolder holder, Object object, int position, int viewType) {
            // Throws NullPointerException on a null insert before any binding happens.
            object.getClass();

            // Ad Manager views send their app events to this fragment, after which the delegate
            // binds the insert as usual.
            if (object instanceof AdManagerAdView) {
                ((AdManagerAdView) object).setAppEventListener(NewsVerticalGridRecyclerFragment.this);
            }

            mAdapterDelegate.onBindInsertData(holder, object, position, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object object, int position, int viewType) {
            if (object instanceof PureSectionHeader) {
                ContainerViewHolder headerViewHolder = (ContainerViewHolder) holder;
                headerViewHolder.bind(getHeaderView());
            } else {
                mAdapterDelegate.onBindData(holder, object, position, viewType);
            }
        }
    }
    // </editor-fold>

}
