/*
 * Base for the app's recycler listings, built on EasyRecyclerFragment. It wraps the inherited view
 * in a FrameLayout that also holds a hidden error layout, and it reports drags to subclasses.
 * mCurrentPage tracks the last requested page: the shown subclass pre-increments it per request,
 * and a refresh resets it to 0. showError shows a full-screen error with a reload button when
 * nothing is listed. When items are already listed it shows a persistent snackbar that retries the
 * same page instead. The class also builds the DFP banner container, forwards ad app events to
 * deep links, and defines the shared adapter. That adapter inflates cells from their view type and
 * routes scrollable headers between the banner and subclass hooks.
 */
package com.gardenor.puresocle.fragments.listings.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.material.snackbar.Snackbar;
import com.gardenor.core.ads.views.EasyBannerContainer;
import com.gardenor.core.recycler.fragments.EasyRecyclerFragment;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.core.recycler.views.EasyRecyclerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.AppUtil;
import com.gardenor.puresocle.utils.ErrorUtil;
import com.gardenor.util.collection.IterUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseRecyclerFragment<T extends Parcelable> extends EasyRecyclerFragment<T> implements AppEventListener {

    /**
     * Error type codes passed to showError and ErrorUtil. Subclasses use ERROR_EMPTY for an empty
     * first page.
     */
    public static final int ERROR_EMPTY = 0;
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_UNKNOWN = 2;
    public static final int ERROR_MORE = 3;

    private View mEmptyView;
    /**
     * Last requested page, where 0 means none has been requested yet or a refresh is pending.
     */
    protected int mCurrentPage = 0;
    private int mTypeError;

    @Override
    protected void onCreateViewSpecific(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
        super.onCreateViewSpecific(inflater, rootView, savedInstanceState);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // relayout of itself on item updates.
        getRecyclerView().setHasFixedSize(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only the start of a user drag calls onScrollRecyclerView, not settling or idle states,
        // so the hook fires once per gesture.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    onScrollRecyclerView();
                }
            }
        });


        // The error view sits above the list at full size inside the same FrameLayout, so showing
        // it covers the list without removing it. This wrapper, not super's view, becomes the
        // fragment's root.
        FrameLayout framelayout = new FrameLayout(getContext());
        framelayout.addView(view);
        // The layout is inflated without a parent and then added with explicit MATCH_PARENT
        // params, because layout params from the XML root are not applied without a parent.
        mEmptyView = inflater.inflate(getErrorLayoutId(), null, false);
        mEmptyView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        framelayout.addView(mEmptyView, params);

        return framelayout;
    }

    @LayoutRes
    protected abstract int getErrorLayoutId();

    @Override
    public void requestPage(boolean refresh) {
        // Needs onCreateView to have run, since mEmptyView is created there. Resetting to 0 on
        // refresh makes the next pre-increment request page 1, which replaces the items shown.
        mEmptyView.setVisibility(View.GONE);
        if (refresh) {
            mCurrentPage = 0;
            setForceReload(true);
        }
    }

    @Override
    public void onAppEvent(String name, String info) {
        // Every app event is handed to the deep-link helper together with the fragment's context.
        AppUtil.openAppEventDeeplink(getContext(), name, info);
    }

    protected void onScrollRecyclerView() {
    }

    protected int scrollableHeaderViewType(int position) {
        // This assumes the adapter is a BaseRecyclerAdapter; any other adapter makes the cast
        // throw.
        return ((BaseRecyclerFragment.BaseRecyclerAdapter) getAdapter()).getScrollableHeaderViewType(position);
    }

    protected void showError(Throwable throwable) {
        // ErrorUtil maps the throwable to an error type, and no custom empty object is passed.
        showError(ErrorUtil.getErrorType(throwable));
    }

    protected void showError(@ERROR_TYPE int type, ErrorEmptyObject errorEmptyObject) {
        // The loading state is ended first, so progress indicators stop whichever error UI is
        // shown next.
        onGlobalLoadFinished();
        setLoading(false);
        mTypeError = type;
        // With no items yet, the full error view appears and its button reloads from page 1
        // through requestPage(true). With items present, a snackbar keeps the list and retries
        // only the failed page. For example, if page 3 fails, mCurrentPage is 3; the retry drops
        // it to 2, and requestPage's increment asks for page 3 again.
        if (IterUtil.isEmpty(getData())) {
            mEmptyView.setVisibility(View.VISIBLE);
            ErrorUtil.setupErrorLayoutComponents(getContext(), mEmptyView, type, errorEmptyObject, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPage(true);
                }
            });
        } else {
            Snackbar snackbar = Snackbar.make(getView(), getString(R.string.error_snackbar), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requestPage increments the page again, so step back to retry the same one
                    mCurrentPage--;
                    requestPage(false);
                }
            }).setActionTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The snackbar message is allowed two lines so that longer error text is not cut after
            // one.
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(2);
            snackbar.show();
        }
    }

    protected void showError(@ERROR_TYPE int type) {
        // Shorthand for an error with no custom empty object.
        showError(type, null);
    }

    @Override
    public EasyBannerContainer createBannerContainer(EasyRecyclerView recyclerView) {
        // When hasBanner is false no container is built and null is returned.
        if (hasBanner()) {
            //get banner container
            LayoutInflater inflater = LayoutInflater.from(getContext());
            EasyBannerContainer bannerContainer = (EasyBannerContainer) inflater.inflate(getBannerLayoutId(), recyclerView, false);

            //get banner
            AdManagerAdView bannerView = new AdManagerAdView(getContext().getApplicationContext());
            // The banner is built on the application context. It receives app events only when the
            // host activity implements AppEventListener, not through this fragment's onAppEvent.
            if (getActivity() instanceof AppEventListener) {
                bannerView.setAppEventListener((AppEventListener) getActivity());
            }
            bannerView.setId(R.id.easy_dfp_banner);
            // The banner starts hidden and is inserted as the container's first child under the
            // easy_dfp_banner id.
            bannerView.setVisibility(View.GONE);
            bannerContainer.addView(bannerView, 0);
            return bannerContainer;
        } else {
            return null;
        }
    }

    public abstract class BaseRecyclerAdapter extends AbstractAdapter {
        public BaseRecyclerAdapter(EasyRecyclerContainerView<T> container) {
            super(container);
        }

        @Override
        protected View onCreateCellView(ViewGroup parent, int viewType) {
            // View types are treated as layout resources here. Subclasses that use other ids as
            // view types must override this, as AudienceListRecyclerFragment does.
            return mInflater.inflate(viewType, parent, false);
        }

        @Override
        protected View onCreateScrollableHeaderView(ViewGroup parent, int viewType) {
            // The banner header type goes to the library. Every other header type is built by the
            // fragment hook, which returns null unless overridden.
            if (viewType == R.id.easy_scrollable_ban_header_view_type) {
                return super.onCreateScrollableHeaderView(parent, viewType);
            } else {
                return onAdapterCreateHeaderView(parent, viewType);
            }
        }

        @Override
        protected void onBindScrollableHeader(RecyclerView.ViewHolder holder, int position) {
            // Position 0 is the banner slot only when hasBanner is true; otherwise position 0 also
            // goes to the subclass header hook.
            if (position == 0 && hasBanner()) {
                super.onBindScrollableHeader(holder, position);
            } else {
                onAdapterBindScrollableHeader(holder, position);
            }
        }

        @Override
        protected int getScrollableHeaderViewType(int position) {
            return super.getScrollableHeaderViewType(position);
        }

        @Override
        protected int getErrorLayoutId() {
            return R.layout.view_error_vertical;
        }
    }

    protected void onAdapterBindScrollableHeader(RecyclerView.ViewHolder holder, int position) {
    }

    protected View onAdapterCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Title, message and icon resource for a custom empty or error screen. As a non-static inner
     * class, it needs an enclosing fragment instance to be created.
     */
    public class ErrorEmptyObject {
        private String mTitle;
        private String mMessage;
        private int mIcon;

        public ErrorEmptyObject(String title, String message, int icon) {
            mTitle = title;
            mMessage = message;
            mIcon = icon;
        }

        public String getMessage() {
            return mMessage;
        }

        public int getIcon() {
            return mIcon;
        }

        public String getTitle() {
            return mTitle;
        }

    }

    /**
     * Marks int parameters that hold one of the ERROR_ constants and is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR_TYPE {
    }

    public int getBannerLayoutId() {
        return R.layout.banner_container;
    }

    @Override
    public int getRecyclerOrientation() {
        return RecyclerView.VERTICAL;
    }

}
