/*
 * Drives the home news feed: it requests pages of the home feed through ObservableCache, hands
 * each page's sections and news to the superclass grid, builds a header view from the feed header,
 * and places native ads at fixed offsets. It also shows a "pulse" native ad that slides in from
 * the right edge and back out. App foreground and background events refresh the feed after five
 * minutes away and dismiss CRM toasters. The fields header, refreshHeader, paused and haveSponso
 * are shared between the load callback, the lifecycle methods and the ad position methods.
 * onAttach must run before onCreate because onCreate reads mCallback.
 */
package com.gardenor.puresocle.fragments.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.window.layout.WindowMetricsCalculator;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.pulse.EasyPulseAdState;
import com.gardenor.core.ads.pulse.EasyPulseManager;
import com.gardenor.core.state.EasyApplicationStateListener;
import com.gardenor.core.state.EasyApplicationStateManager;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.home.HomeBaseActivity;
import com.gardenor.puresocle.activities.home.interfaces.HomeBaseActivityInterface;
import com.gardenor.puresocle.ads.AdManager;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.crm.CRMToasterDelegate;
import com.gardenor.puresocle.data.header.HeaderCappingManager;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.delegate.adapter.NewsAdapterDelegate;
import com.gardenor.puresocle.delegate.adapter.base.AdapterDelegate;
import com.gardenor.puresocle.fragments.article.ImageFragment;
import com.gardenor.puresocle.fragments.listings.news.NewsVerticalGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.section.SectionsVerticalNewsGridRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.models.tagging.GA.Perflogs.GAPerfLogs;
import com.gardenor.puresocle.models.tagging.GA.Perflogs.PerfLogsBroadCasterDelegate;
import com.gardenor.puresocle.models.tagging.GA.Perflogs.TimingsTagger;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.utils.LeakUtil;
import com.gardenor.puresocle.utils.LinearGradientSpan;
import com.gardenor.puresocle.utils.ResourceUtils;
import com.gardenor.puresocle.views.headers.HomeHeader;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.object.Header;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class HomeFragment extends SectionsVerticalNewsGridRecyclerFragment {

    /**
     * String resource ids of DFP position targeting values, returned by getNativeBannerPositionIds
     * only on phones.
     */
    private static final int[] NATIVE_BANNER_POSITIONS = new int[]{
            R.string.dfp_value_target_banner,
            R.string.dfp_value_target_rectangle,
    };
    CRMToasterDelegate mCRMToasterDelegate;
    /**
     * Set once in onCreate as sections times news per section plus 30, and sent as nbMax on every
     * request; for example, 5 sections with 4 news each gives 50.
     */
    private int numbersOfItemsForHP;
    private HomeBaseActivityInterface mCallback;
    private PerfLogsBroadCasterDelegate mPerfLogsBroadCasterDelegate;
    /**
     * paused is set in onPause and cleared only by refreshNewsFromBackground; refreshHeader is set
     * there too and cleared by getHeaderView.
     */
    private boolean paused = false, refreshHeader = false;
    /**
     * Tracks whether the latest loaded page had a sponsored item, which shifts every native ad
     * index by one.
     */
    private boolean haveSponso = false;
    /**
     * Starts true and is cleared after the first sponsor screen tag, so each fragment instance
     * tags a sponsor screen at most once.
     */
    private boolean tagSponso = true;
    /**
     * Holds the hide preference as read when page 0 was requested; onResume compares it with the
     * current preference to decide on a reload.
     */
    private boolean hideNewsFaitsDivers = false;
    private HeaderCappingManager mHeaderCappingManager;
    private HomeHeader mHeaderView;
    private FirebaseCrashlytics mCrashlytics;
    /**
     * Kept so that onDestroy can release the loaded pulse ad.
     */
    private EasyPulseAdState.Ad<NativeAd> mPulseAd;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    /**
     * The delegate travels in the fragment arguments through BundleManager, and onCreate extracts
     * it again.
     */
    public static HomeFragment getInstance(NewsAdapterDelegate adapterDelegate) {
        HomeFragment result = new HomeFragment();
        (new BundleManager())
                .attachAdapterDelegate(adapterDelegate)
                .into(result);
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (HomeBaseActivityInterface) getActivity();
        } catch (ClassCastException e) {
            // The cast result is stored for onCreate, which dereferences mCallback, and for most
            // later callbacks.
            throw new ClassCastException(getActivity().toString()
                    + " must implement HomeBaseActivityInterface");
        }
    }

    /**
     * Last feed header accepted by onNext; it is replaced only when updateHeader allows it, and
     * getHeaderView reads it.
     */
    private Header<NewsBase> header;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TagManager.ga().screen("HomePage_Main").tag();
        BatchUtil.INSTANCE.tagScreen("HomePage_Main");
        addFixedBottomLayout();
        // On phones the banner container loses its padding; on tablets it keeps its layout
        // padding.
        if (getBannerContainer() != null) {
            if (!getResources().getBoolean(R.bool.isTablet)) {
                getBannerContainer().setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate; sendRequest later reads
        // mHeaderCappingManager and numbersOfItemsForHP.
        mCrashlytics = FirebaseCrashlytics.getInstance();
        TimingsTagger.get().start("home_started");
        mHeaderCappingManager = new HeaderCappingManager(getContext());
        mCRMToasterDelegate = new CRMToasterDelegate();
        numbersOfItemsForHP = (((HomeBaseActivityInterface) getActivity()).getNumberOfSections() * mCallback.getNumberOfNewsUnderSection()) + 30;
        super.onCreate(savedInstanceState);
        // A delegate passed through the arguments replaces any existing mAdapterDelegate; when
        // none was passed, the existing one is kept.
        AdapterDelegate adapterDelegate = (new BundleManager()).from(this).extractAdapterDelegate();
        if (adapterDelegate != null) {
            mAdapterDelegate = adapterDelegate;
        }
        if (mAdapterDelegate != null) {
            mAdapterDelegate.populateNoFullLineViewType();
        }
        // Registered here and removed in onDestroy.
        EasyApplicationStateManager.get(getContext()).addStateListener(mOnChangeStateActivity);
        // The options menu is enabled only when a callback exists and the app has a notifications
        // menu.
        setHasOptionsMenu(mCallback != null && mCallback.applicationHaveNotificationsMenu());

        mPerfLogsBroadCasterDelegate = new PerfLogsBroadCasterDelegate();
        mPerfLogsBroadCasterDelegate.register(getContext());
        CRMManager.get().setCrmShowHasShowHome(getContext());
        // Requests the pulse ad for the home ad unit; onLoaded stores the ad and shows it, and
        // onClosed slides it out.
        AdManager.getInstance(requireContext()).getPulseAd(this, getString(R.string.dfp_ad_unit_hp), "homepage", new EasyPulseManager.Listener<NativeAd>() {
            @Override
            public void onLoaded(EasyPulseAdState.Ad<NativeAd> ad) {
                mPulseAd = ad;
                onPulseLoaded(ad);
            }

            @Override
            public void onClosed() {
                onPulseClosed();
            }
        });
    }

    private void onPulseLoaded(EasyPulseAdState.Ad<NativeAd> ad) {
        NativeAd nativeAd = ad.getAd();
        // Skips the binding when the fragment has no activity, since the width and the view
        // lookups below need one.
        if (getActivity() == null) return;
        // The window width in pixels is used as the offscreen start position for the slide-in.
        int screenWidth = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity()).getBounds().width();
        final View pulseView = requireView().findViewById(R.id.pulse);

        NativeAdView adView = (NativeAdView) pulseView.findViewById(R.id.ad_view);
        adView.setMediaView((MediaView) adView.findViewById(R.id.media));

        TextView titleView = (TextView) adView.findViewById(R.id.title);
        titleView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(titleView);

        TextView bodyView = (TextView) adView.findViewById(R.id.body);
        bodyView.setText(nativeAd.getBody());
        adView.setBodyView(bodyView);

        TextView ctaView = (TextView) adView.findViewById(R.id.cta);
        String cta = nativeAd.getCallToAction();
        // An empty or null call to action leaves the text blank; otherwise the whole string gets
        // an underline and a gradient span, both covering characters 0 to length.
        if (TextUtils.isEmpty(cta)) {
            ctaView.setText("");
        } else {
            SpannableString text = new SpannableString(cta);
            text.setSpan(new UnderlineSpan(), 0, cta.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The gradient colors and their stop positions come from two parallel resource arrays.
            int[] colors = ResourceUtils.getColorArray(getResources(), R.array.pulse_cta_gradient);
            float[] positions = ResourceUtils.getFloatArray(getResources(), R.array.pulse_cta_gradient_positions);
            LinearGradientSpan gradientSpan = new LinearGradientSpan(cta, colors, positions);
            text.setSpan(gradientSpan, 0, cta.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ctaView.setText(text, TextView.BufferType.SPANNABLE);
        }
        adView.setCallToActionView(ctaView);

        adView.setNativeAd(nativeAd);

        // The close button tells AdManager the ad was closed and then runs the same slide-out that
        // the manager's onClosed callback uses.
        pulseView.findViewById(R.id.bt_close).setOnClickListener(v -> {
            AdManager.getInstance(requireContext()).onPulseClosed(this, ad);
            onPulseClosed();
        });

        // The view starts one full window width to the right and animates to 0; it becomes visible
        // only when the animation starts.
        pulseView.setTranslationX(screenWidth);
        pulseView.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                pulseView.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    private void onPulseClosed() {
        // Does nothing once the fragment has lost its activity.
        if (getActivity() == null) return;
        final View pulseView = requireView().findViewById(R.id.pulse);
        int screenWidth = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity()).getBounds().width();
        // Slides the pulse view off to the right by the window width and sets it GONE only after
        // the animation ends.
        pulseView.animate().translationX(screenWidth).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pulseView.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On tablets the horizontal native ad is refreshed on resume, but only when the list is
        // not currently loading.
        if (!mRecyclerViewContainer.isLoading()) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                refreshHorizontalNativeAd();
            }
        }
        if (mCRMToasterDelegate != null) {
            mCRMToasterDelegate.showSessionToasterIfNeeded(getActivity());
        }
        mCrashlytics.log(getClass().getSimpleName());
        mCrashlytics.setCustomKey("Page", getClass().getSimpleName());
        // Forces a reload from the first page when the hide preference changed since page 0 was
        // requested.
        if(hideNewsFaitsDivers != UserPreferences.getHideFaitsDivers(getContext())) {
            loadFirstPage(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as paused so that refreshNewsFromBackground may reload when the app
        // returns to the foreground.
        paused = true;
        mCRMToasterDelegate.dimissHomeToasters(getContext());
    }

    int mActionBarSize = 0;
    /**
     * Keeps the bottom fixed layout's bottom margin at action bar height plus the app bar offset.
     * AppBarLayout reports 0 when fully expanded and negative values while collapsing, so with a
     * 56 px bar and an offset of -20 the margin is 36 px. It is registered only on phones, in
     * addFixedBottomLayout.
     */
    AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            FrameLayout fixedLayout = (FrameLayout) getView().findViewById(R.id.bottomFixedLayout);
            int actionBarSize = getActionBarSize();
            ((ViewGroup.MarginLayoutParams) fixedLayout.getLayoutParams()).setMargins(0, 0, 0, actionBarSize + verticalOffset);
            // Setting the same params object again makes the margin change take effect in layout.
            fixedLayout.setLayoutParams(fixedLayout.getLayoutParams());
        }
    };

    EasyApplicationStateListener mOnChangeStateActivity = new EasyApplicationStateListener() {

        @Override
        public void onBecameForeground(Activity activity, long lastBackgroundTimestamp) {
            // The work runs as a later message on the current thread's Handler, not inside the
            // state callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CRMManager.get().setShowToasterSession(getContext(), false);
                    // Reloads only when more than five minutes (300000 ms) have passed since the
                    // app went to the background.
                    if (DateUtils.getMillisSince(EasyApplicationStateManager.get(getContext()).getLastBackgroundTimestamp()) > TimeUnit.MINUTES.toMillis(5)) {
                        refreshNewsFromBackground();
                    }
                }
            });
        }

        @Override
        public void onBecameBackground() {
            // Leaving the app dismisses the home toasters and clears the toaster session.
            mCRMToasterDelegate.dimissHomeToasters(getContext());
            mCRMToasterDelegate.cleanToasterSession();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        if (mOnChangeStateActivity != null) {
            EasyApplicationStateManager.get(getContext()).removeStateListener(mOnChangeStateActivity);
        }
        LeakUtil.destroy((ViewGroup) getView());
        ((HomeBaseActivity) getActivity()).getEasyAppBarLayout().removeOnOffsetChangedListener(offsetListener);
        // The pulse ad is released only if it was ever loaded.
        if (mPulseAd != null) {
            mPulseAd.onDestroy();
        }
    }

    @Override
    public ArrayList<PureSection> getSections(FeedHome<NewsBase> data) {
        return mCallback.getSections(data);
    }

    @Override
    public void requestPage(final boolean force) {
        super.requestPage(force);
        if (mCurrentPage == 0) hideNewsFaitsDivers = UserPreferences.getHideFaitsDivers(getContext());
        GAPerfLogs.broadcastDataLoadingStarted(getContext());
        sendRequest(++mCurrentPage, force, new BaseSubscriber<FeedHome<NewsBase>>() {
            @Override
            public void onNext(FeedHome<NewsBase> data) {
                // Results arriving after the fragment is detached are ignored.
                if (!isAdded()) return;
                if (!IterUtil.isEmpty(data.getNews())) {
                    // The header is replaced only when none exists yet or a background refresh
                    // asked for it, and never during a swipe refresh; clearing mHeaderView makes
                    // getHeaderView build a new header.
                    if(updateHeader()){
                        header = data.getHeader();
                        mHeaderView = null;
                    }
                    onPageLoaded(getSections(data), data.getNews());
                    // A sponsor on the page sets haveSponso, which moves the native ad indexes one
                    // step down; a non-empty sponsor title also triggers the single sponsor screen
                    // tag.
                    if (data.getSponso() != null) {
                        haveSponso = true;
                        if (!TextUtils.isEmpty(data.getSponso().getTitle())) {
                            tagSponso(data.getSponso().getTitle());
                        }
                    } else {
                        haveSponso = false;
                    }

                    // When the launching intent carries OpenFirstArticleWhenReady as true, the
                    // extra is removed first so that later pages do not reopen it, and then the
                    // first news item of this page is opened.
                    if (getContext() instanceof Activity && ((Activity) getContext()).getIntent().getExtras() != null && ((Activity) getContext()).getIntent().getExtras().getBoolean("OpenFirstArticleWhenReady", false)) {
                        ((Activity) getContext()).getIntent().removeExtra("OpenFirstArticleWhenReady");
                        ArticleActivity.openMe((Activity) getContext(), data.getNews().get(0).getId(), "Deeplink");
                    }

                } else {
                    // An empty page ends pagination.
                    setHasNextPage(false);
                    onEmptyPageLoaded();
                }
                // Pages after the first are tagged as load-more; the first page closes the loading
                // perf log, may show the engage toaster and stops the home trace.
                if (mCurrentPage > 1) {
                    TagManager.ga().event(Category.UX, "Loadmore").label("HomePage_Main").tag();
                    mCrashlytics.log("HomeFragment : LoadMore");
                } else {
                    GAPerfLogs.broadcastDataLoadingEnded(getContext());
                    mCRMToasterDelegate.showEngageHomeToasterIfNeeded(getActivity(), data);
                    PerformanceTrace.HOME.stopTrace(trace -> Unit.INSTANCE);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void error(Throwable e) {
                // Errors are dropped once the fragment has no context.
                if (getContext() == null) return;
                showError(e);
            }
        });
    }

    public void sendRequest(int currentPage, boolean force, BaseSubscriber<FeedHome<NewsBase>> callBack) {
        // Nothing is sent when the fragment is not attached, because the params need resources.
        if(!isAdded()) return;
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        // Tablets and phones are identified by distinct platform values, and lastSeen comes from
        // the header capping manager.
        params.platform = (getResources().getBoolean(R.bool.isTablet)) ? "tabandroid" : "android";
        params.lastSeen = mHeaderCappingManager.getLastSeen();
        params.page = currentPage;
        params.nbMax = numbersOfItemsForHP;
        params.forceRefresh = force;
        ObservableCache.get().getHome(params).subscribe(callBack);
    }

    @Override
    public ViewGroup getHeaderView() {
        // Clears refreshHeader on each call. It returns an empty FrameLayout when there is no
        // header data, the fragment is detached or the resources disable the home header.
        // Otherwise it builds HomeHeader once and reuses it until onNext clears mHeaderView.
        refreshHeader = false;
        if (header == null || IterUtil.isEmpty(header.getDatas()) || !isAdded() || !getResources().getBoolean(R.bool.display_home_header))
            return new FrameLayout(getContext());

        if (mHeaderView == null) {
            mHeaderView = new HomeHeader(getContext());
            mHeaderView.setTitle(header.getTitle());
            mHeaderView.setSubTitle(header.getSubtitle());
            // The content fragment is attached in a later message posted to the header view, not
            // during this call.
            mHeaderView.post(new Runnable() {
                @Override
                public void run() {
                    Fragment headerContentFragment = mCallback.getHeaderContentFragment(new ArrayList<>(header.getDatas()));
                    mHeaderView.setContentFragment(getFragmentManager(), headerContentFragment);
                }
            });
            // A newly built header removes the banner container padding when a banner exists.
            if (hasBanner()) {
                getBannerContainer().setPadding(0, 0, 0, 0);
            }
        }
        // The appearance event is tagged on every call that returns a real header, including reuse
        // of the cached one.
        TagManager.ga().event(Category.UX, "Custo_appear").label("Custo_appear").customDimens(CustomDim.CUSTO_DATE, mHeaderCappingManager.getLastSeen()).tag();
        return mHeaderView;
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a NewsBase open an article; the full news list is passed with the
        // tapped item's index, so the article screen can page through its neighbours.
        if ((view.getTag() instanceof NewsBase) && mNews != null) {
            ImageFragment.previousSource = GAScreen.PHOTO_FROM_ENUM.HomePage_main.name();
            ArticleActivity.openMe((Activity) view.getContext(), ((NewsBase) view.getTag()).getId(), new ArrayList<Parcelable>(mNews), mNews.indexOf(view.getTag()), getString(R.string.side_articles_list_title), getSource());
        }
    }

    private boolean updateHeader() {
        // Header replacement is allowed when no header exists or a refresh was requested, and only
        // while no swipe refresh is running.
        return (header == null || refreshHeader) && !getSwipeRefreshLayout().isRefreshing();
    }

    private void refreshNewsFromBackground() {
        // Reloads at most once per pause and only while attached with a live activity; it also
        // requests a header refresh for the next load.
        if (paused && isAdded() && !getActivity().isFinishing()) {
            paused = false;
            refreshHeader = true;
            loadFirstPage(true);
        }

    }

    @Override
    public void requestInsert(int position) {
        // Position 0 never receives an insert; it goes through onNoInsertToAdd instead.
        if (position != 0) {
            super.requestInsert(position);
        } else {
            onNoInsertToAdd(position);
        }
        mCrashlytics.log("HomeFragment : requestInsert");
    }

    @Override
    public boolean hasInsertedAds() {
        // Inserted ads are enabled on phones only, judged by the easy_is_tablet resource.
        return !getResources().getBoolean(R.bool.easy_is_tablet);
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        // The header banner request adds Criteo and the home header Prebid adapter, and targets
        // the header position key.
        EasyDfpBannerArgs args = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_hp), new AdManagerAdRequest.Builder())
                .withCriteo()
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_home_header)));
        args.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        return args;
    }

    @Override
    public EasyAdMobArgs getAdMobBannerArgs() {
        return null;
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return R.string.dfp_ad_unit_hp_native;
    }

    @Override
    protected int getPrebidNativeBannerId() {
        return R.string.prebid_request_id_home_rectangle_multicall;
    }

    // A sponsored item at the top shifts every insert position by one
    public int getRealInsertPosition(int clientPosition) {
        // With a sponsor, client position 3 maps to 4; without one it stays 3.
        return haveSponso ? (clientPosition + 1) : (clientPosition);
    }

    @Override
    public int[] getInsertPositionModes() {
        // Phones get four modes of 1; tablets get an empty array.
        return getResources().getBoolean(R.bool.easy_is_tablet) ? new int[]{} : new int[]{1, 1, 1, 1};
    }

    @Override
    protected int[] getNativeAdIndexes() {
        // Returns null when there are no resources and on tablets. Phones get indexes 3, 6, 11 and
        // 17, or 4, 7, 12 and 18 with a sponsor.
        if (getResources() == null) return null;
        return !getResources().getBoolean(R.bool.easy_is_tablet) ?
                new int[]{
                        getRealInsertPosition(3),
                        getRealInsertPosition(6),
                        getRealInsertPosition(11),
                        getRealInsertPosition(17),
                }
                : null;
    }

    @Override
    protected int[] getNativeBannerPositionIds() {
        // Uses the is_tablet resource to pick phone banner positions or the superclass's empty
        // set.
        return !getResources().getBoolean(R.bool.is_tablet) ?
                NATIVE_BANNER_POSITIONS :
                NewsVerticalGridRecyclerFragment.NO_NATIVE_BANNER_POSITIONS;
    }

    @Override
    public void onDetach() {
        // The options menu is turned off before the superclass detaches.
        setHasOptionsMenu(false);
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Parcelable> view) {
        return new Adapter(view);
    }

    public void tagSponso(String source) {
        // Tags only the first sponsor seen; for example, source "Sport" produces the screen name
        // Edito_Sport.
        if (tagSponso) {
            String screen = String.format("Edito_%1$s", source);
            TagManager.ga().screen(screen).tag();
            BatchUtil.INSTANCE.tagScreen(screen);
            tagSponso = false;
        }
    }

    private int getActionBarSize() {
        // Resolves the theme's action bar height once and caches it; a resolved value of 0 is
        // looked up again on each call.
        if (mActionBarSize == 0) {
            TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            // The TypedArray must be recycled after use.
            styledAttributes.recycle();
        }
        return mActionBarSize;
    }

    public void addFixedBottomLayout() {
        // Needs the fragment view, so it is called from onViewCreated; the offset listener added
        // on phones is removed in onDestroy.
        FrameLayout fixedLayout = (FrameLayout) getView().findViewById(R.id.bottomFixedLayout);
        if (!getResources().getBoolean(R.bool.isTablet)) {
            ((HomeBaseActivity) getActivity()).getEasyAppBarLayout().addOnOffsetChangedListener(offsetListener);
        }
        mCallback.addFixBottomLayoutIfNeeded(fixedLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_vertical_recycler;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // When state is restored with no news in memory, the view types are rebuilt and a forced
        // reload starts from the current page.
        if (savedInstanceState != null && IterUtil.isEmpty(mNews)) {
            if (mAdapterDelegate != null) {
                mAdapterDelegate.populateNoFullLineViewType();
            }
            setForceReload(true);
            requestPage(true);
        }
    }

    @Override
    protected String getSource() {
        // Passed to ArticleActivity as the source of opened articles.
        return "Home";
    }
}
