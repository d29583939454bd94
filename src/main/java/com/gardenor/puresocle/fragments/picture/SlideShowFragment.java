/*
 * Runs a picture slideshow over a list of media, building one page fragment per image plus header,
 * footer and ad views for the base slideshow, and tagging analytics as pages change. The image
 * list, start index, source and associated name come from the arguments bundle, with a static grid
 * collection as the fallback list. When the bundle also holds a store token and a news item, the
 * next news item in that shared store is found and fetched in the background. Once the user sits
 * on the last image for three seconds, a dialog offers that next item's media. Pausing cancels the
 * pending dialog and resuming checks again at once.
 */
package com.gardenor.puresocle.fragments.picture;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.people.PeopleActivity;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.fragments.dialog.SlideshowDialogFragment;
import com.gardenor.puresocle.fragments.listings.picture.PictureVerticalGridRecyclerFragment;
import com.gardenor.puresocle.glide.RoundedBitmapImageViewTarget;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresocle.views.mediation.MediationInterSlideshow;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;
import com.gardenor.slideshow.errors.SlideshowError;
import com.gardenor.slideshow.fragments.InterstitialFragment;
import com.gardenor.slideshow.fragments.PagedFragment;
import com.gardenor.slideshow.fragments.SlideshowFragment;
import com.gardenor.slideshow.interfaces.InterstitialAdListener;
import com.gardenor.slideshow.interfaces.NativeAdListener;
import com.gardenor.slideshow.models.PreRollAdModel;
import com.gardenor.slideshow.models.SlideshowEvent;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import rx.Subscriber;

public class SlideShowFragment extends SlideshowFragment {

    /**
     * Delay, 3000 ms, between reaching the last image and showing the next-news dialog; it is also
     * the delay used after each event of type 7.
     */
    private static final long TIME_BEFORE_POPUP_SHOW = TimeUnit.SECONDS.toMillis(3);

    /**
     * Pages of the slideshow; every position passed to getItem, getFooterView and getCustomDims
     * indexes into this list, so it must not be null once onCreate has run.
     */
    private List<Media> mImages;


    /**
     * Highest one-based position reached so far; it only grows, e.g. reaching position 4 sets it
     * to 5, and going back to 2 leaves it at 5.
     */
    public int mNumberPictureSeen = 0;

    private int mInitialPosition;
    private String mSource;
    private String mPeopleAssociatedName;

    private int mCurrentPosition;
    /**
     * Counts events of type 4 since the last onStop; only the first of them stops the performance
     * trace.
     */
    private int mVisibleItemCount;
    /**
     * Filled in asynchronously by NewsSubscriber, so it stays null until the fetch started in
     * onCreate delivers, and the dialog cannot show before then.
     */
    private News mNextNews;
    private NewsSubscriber mNewsSubscriber;
    /**
     * Limits the next-news dialog to one showing per fragment instance, even if the user returns
     * to the last image.
     */
    private boolean hasSlideshowDialogFragmentBeenDisplayed;


    /**
     * Posts and cancels showPopupRunnable; the same runnable instance is used for both, so
     * removeCallbacks in clearPopupRunnable can find it.
     */
    private Handler mHandler = new Handler();
    private FirebaseCrashlytics mCrashlytics;

    /**
     * Set in onPause so that onResume re-checks the dialog; without it a popup cancelled by the
     * pause would never be scheduled again.
     */
    private boolean showReboundOnResume = false;

    /**
     * Delayed task behind the next-news dialog; the checks below keep it from touching a detached
     * fragment or a finishing activity, since it can fire after either.
     */
    private Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            // Action here, show the simple dialog fragment
            // If the fragment is added and its activity is not finishing
            if (isAdded() && !(getActivity().isFinishing()) && !hasSlideshowDialogFragmentBeenDisplayed) {
                // The store token is read from the arguments again here because the list behind it
                // can change between onCreate and the moment the task fires.
                final BundleManager bundleManager = new BundleManager().from(SlideShowFragment.this);
                final String storetToken = bundleManager.extractStoreToken();
                ArrayList<Parcelable> datas = (ArrayList<Parcelable>) ParcelableDataStore.getInstance().getData(storetToken);
                if (canShowRebound(datas)) {
                    // Opens the dialog at index 0 of the next news item's first block of media,
                    // passing the same store token and source so it can continue from there.
                    SlideshowDialogFragment.getInstance(getActivity(), storetToken, getMediasForNews(mNextNews), 0, bundleManager.extractSource(), mNextNews).show(getActivity().getSupportFragmentManager(), "");
                    hasSlideshowDialogFragmentBeenDisplayed = true;
                }
            }
        }
    };

    /**
     * Only the store token and news are optional; they are attached only when present, and without
     * both of them getNextNews finds nothing and no next-news fetch or dialog happens.
     */
    public static SlideShowFragment getInstance(String dataStoreToken, News news, ArrayList<Media> images, int initialPosition, String source, String relatedPeople) {
        SlideShowFragment slideShowFragment = new SlideShowFragment();
        BundleManager bundleManager = new BundleManager().attachParcelableList(images).attachIndex(initialPosition).attachSource(source).attachString(relatedPeople);
        if (!TextUtils.isEmpty(dataStoreToken)) {
            bundleManager.attachStoreToken(dataStoreToken);
        }
        if (news != null) {
            bundleManager.attachNews(news);
        }
        bundleManager.into(slideShowFragment);
        return slideShowFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        mCrashlytics = FirebaseCrashlytics.getInstance();
        BundleManager bundleManager = new BundleManager().from(this);
        // The bundle list takes priority; the static grid collection is used only when no list was
        // attached.
        mImages = bundleManager.extractParcelableList();
        if (mImages == null) {
            mImages = PictureVerticalGridRecyclerFragment.sCollection;
        }
        if (mImages == null) {
            // Finishing the activity does not stop the rest of onCreate, so the following lines
            // still run with a null list; getItemCount guards against that case by returning 0.
            getActivity().finish();
        }
        mInitialPosition = bundleManager.extractIndex();
        mSource = bundleManager.extractSource();
        mPeopleAssociatedName = bundleManager.extractString();

        // Starts the next-news fetch as early as possible so mNextNews is likely ready by the time
        // the user reaches the last image.
        final NewsBase nextNews = getNextNews(bundleManager);
        if (nextNews != null) {
            requestNextNews(nextNews);
        }
    }

    /**
     * Finds the entry that follows the current news in the shared store list. Example: store [A,
     * B, C] with the news id equal to B's; the loop stops at index 1, the increment gives 2, and C
     * is returned. If the news is last, the index equals the size and null is returned. If no id
     * matches, the index ends at size + 1, which also returns null, as does a following entry that
     * is not a NewsBase.
     */
    private NewsBase getNextNews(BundleManager bundleManager) {
        final String storetToken = bundleManager.extractStoreToken();
        final News news = (News) bundleManager.extractNews();
        final List<Parcelable> datas = ParcelableDataStore.getInstance().getData(storetToken);
        if (IterUtil.isEmpty(datas) || news == null) {
            return null;
        }
        int startIndex = 0;
        for (Parcelable entry : datas) {
            if (entry instanceof NewsBase && ((NewsBase) entry).getId() == news.getId()){
                break;
            }
            startIndex++;
        }
        // Moves from the matched entry to the one after it.
        startIndex++;
        if (startIndex < datas.size() && datas.get(startIndex) instanceof NewsBase) {
            return (NewsBase)datas.get(startIndex);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public int getAdInsertionFrequency() {
        // Fixed value given to the base slideshow; requestInterstitialAd compares the position it
        // receives against this same number.
        return 5;
    }

    @Override
    public int getInitialPosition() {
        return mInitialPosition;
    }

    @Override
    public int getAdInsertionInitialOffset() {
        return 5;
    }

    @Override
    public int getStartingBehaviour() {
        return 0;
    }

    @Override
    public PagedFragment getItem(int position) {
        // Each page gets its image, position, associated name and source so it can tag its own
        // analytics.
        return PictureFragment.getInstance(mImages.get(position), position, mPeopleAssociatedName, mSource);
    }

    @Override
    public View getFooterView(View footer, int position) {
        // Builds a fresh footer on every call and does not reuse the view passed in.
        final Media currentImage = mImages.get(position);
        // Counters show a one-based page number, e.g. position 0 of 12 shows 1 and 12 through the
        // two format strings.
        final RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.view_footer_slide_show, null);
        ((TextView) view.findViewById(R.id.actual_photo)).setText(String.format(getString(R.string.slash_number_page), position + 1));
        ((TextView) view.findViewById(R.id.number_of_photos)).setText(String.format(getString(R.string.slash_total_number_of_pages), mImages.size()) + " ");
        final TextView legend = (TextView) view.findViewById(R.id.legend);
        legend.setText(currentImage.getLegend());
        final TextView readMore = (TextView) view.findViewById(R.id.readMorePhotoDesc);
        // The legend has no Layout until it has been measured, so the ellipsis check waits for a
        // global layout pass.
        legend.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Layout layout = legend.getLayout();
                if(layout != null) {
                    final int lines = layout.getLineCount();
                    if (lines > 0) {
                        // Check the last line for ellipsis
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            readMore.setOnClickListener(v -> {
                                // More than two max lines means the legend is currently expanded
                                // (the target is 11), so a tap collapses it; otherwise it expands.
                                if (legend.getMaxLines() > 2) {
                                    collapseTextView(legend, readMore);
                                } else {
                                    expandTextView(legend, readMore);
                                }
                            });

                            // Starts collapsed to two lines and sets the button text to match.
                            collapseTextView(legend, readMore);
                        } else {
                            readMore.setVisibility(View.GONE);
                        }

                        // Removed only after a layout with at least one line, so the check runs
                        // once; a legend that lays out with no lines keeps the listener
                        // registered.
                        legend.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                }
            }
        });

        // Entity views are built only when the image has entities; tablets use a layout of several
        // cells and phones a single icon, each in the entity_layout container.
        if (!(IterUtil.isEmpty(currentImage.getEntities()))) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                setupFooterTablet(currentImage, (LinearLayout) view.findViewById(R.id.entity_layout));
            } else {
                setupFooterPhone(currentImage, (FrameLayout) view.findViewById(R.id.entity_layout));
            }
        }
        return view;
    }

    /** Expands the legend with an animation. */
    private void expandTextView(TextView tv, TextView readMore) {
        // Animates the maxLines property from its current value up to 11 over 300 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", 11);
        animation.setDuration(300).start();
        readMore.setText(getString(R.string.read_less));
    }

    /**
     * Counterpart of expandTextView, animating back to two lines and swapping the button text.
     */
    private void collapseTextView(TextView tv, TextView readMore) {
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", 2);
        animation.setDuration(300).start();
        readMore.setText(getString(R.string.read_more));
    }

    /**
     * Adds a single generic user icon; tapping it only sends an analytics event labelled with all
     * entity names, with no navigation.
     */
    private void setupFooterPhone(Media currentImage, FrameLayout layout) {

        ImageView entityView = new ImageView(getContext());
        entityView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_diaporama_user));
        entityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins every entity name with ", ", e.g. two names give "A, B" with no trailing
                // separator.
                String tapString = "";
                int size = currentImage.getEntities().size();
                for (int cpt = 0; cpt < size; ++cpt) {
                    tapString += currentImage.getEntities().get(cpt).getName();
                    if (cpt < size - 1) {
                        tapString += ", ";
                    }
                }

                TagManager.ga().event(Category.UX, "Clic_Star").label(tapString)
                        .customDimens(CustomDim.STAR_ASSOCIATED, mPeopleAssociatedName)
                        .customDimens(CustomDim.PHOTO_FROM, mSource)
                        .customDimens(CustomDim.PHOTO_ID, String.valueOf(currentImage.getId()))
                        .tag();
            }
        });
        layout.addView(entityView);
    }

    /**
     * Shows at most three entities, e.g. five entities give three cells with two spacer views
     * between them and none after the last. Each cell loads a square image rounded by the target
     * and opens the people page on tap.
     */
    private void setupFooterTablet(Media currentImage, ViewGroup entityLayout) {

        // Pixel width of the spacer placed between cells; the spacer has zero height so it only
        // adds horizontal gap.
        int sizeRes = getResources().getDimensionPixelSize(R.dimen.slide_show_entity_layout_margin_between_items);
        int size = currentImage.getEntities().size() <= 3 ? currentImage.getEntities().size() : 3;
        for (int cpt = 0; cpt < size; ++cpt) {
            final Entity currentEntity = currentImage.getEntities().get(cpt);
            View v = View.inflate(getContext(), R.layout.cell_people_slide_show, null);
            TextView tv = (TextView) v.findViewById(R.id.name);
            tv.setText(currentEntity.getName());
            final ImageView imageView = (ImageView) v.findViewById(R.id.image);
            // Glide keeps the resized resource on disk, so the same entity image is not
            // transformed again.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
            Glide.with(this)
                    .asBitmap()
                    .load(new ResizableImage(currentEntity.getImage(), ResizableImage.SQUARE)).apply(options).into(new RoundedBitmapImageViewTarget(imageView));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the people page
                    PeopleActivity.openMe(getActivity(), imageView, currentEntity.getId(), currentEntity.getType(), mSource);

                    // The analytics label lists all of the image's entities, not just the three
                    // shown.
                    String tapString = "";
                    int size = currentImage.getEntities().size();
                    for (int cpt = 0; cpt < size; ++cpt) {
                        tapString += currentImage.getEntities().get(cpt).getName();
                        if (cpt < size - 1) {
                            tapString += ", ";
                        }
                    }

                    TagManager.ga().event(Category.UX, "Clic_Star").label(tapString)
                            .customDimens(CustomDim.STAR_ASSOCIATED, mPeopleAssociatedName)
                            .customDimens(CustomDim.PHOTO_FROM, mSource)
                            .customDimens(CustomDim.PHOTO_ID, String.valueOf(currentImage.getId()))
                            .tag();
                }
            });
            entityLayout.addView(v);
            if (cpt != size - 1) {
                View view = new View(getContext());
                ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams(sizeRes, 0);
                view.setLayoutParams(viewGroupParams);
                entityLayout.addView(view);
            }
        }
    }

    @Override
    public View getHeaderView(View header, int position) {
        // Casting assumes the host is an AppCompatActivity; every call inflates a new header and
        // installs its toolbar as the activity's action bar.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        final View view = View.inflate(getContext(), R.layout.view_header_slide_show, null);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        // The action bar is checked for null before the up arrow is enabled.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ThemeManager.apply(getActivity(), toolbar);
        return view;
    }

    @Override
    public void requestNativeAd(NativeAdListener listener) {
        // Does nothing once detached; otherwise it always reports an ad error to the listener, so
        // no native ad view is supplied.
        if(!isAdded()) { return; }

        listener.onAdError();
    }

    @Override
    public View requestInterstitialAd(InterstitialAdListener listener, int initialPostion, String adUnit, FrameLayout container) {
        // Wraps the mediation view in a FrameLayout; destroyInterstitialfragment relies on it
        // being that container's first child.
        MediationInterSlideshow mediationInterSlideshow = new MediationInterSlideshow(getContext());
        mediationInterSlideshow.setInterstitialAdListener(listener);
        // The flag passed to loadAds is true only when the given position equals the insertion
        // frequency (5).
        mediationInterSlideshow.loadAds(initialPostion == getAdInsertionFrequency());
        FrameLayout view = new FrameLayout(requireContext());
        view.addView(mediationInterSlideshow);
        TagManager.ga().event(Category.AD, "ad_calls").label("Slideshow")
                .customDimens(CustomDim.VERTICALDIAPO_GROUP, "Without_Verticaldiapo").tag();

        return view;
    }

    @Override
    public void handleAdClick(Context context, PreRollAdModel adModel) {
        // Counts the click, then tries the click URL as an in-app deep link and falls back to an
        // in-app web view if it is not handled.
        if (context instanceof Activity) {
            try {
                if (adModel.getClickUrlCounter() != null) {
                    NetworkUtil.hit(adModel.getClickUrlCounter());
                }
                if (!DeepLinkResolver.openDeepLink(((Activity) getContext()), Uri.parse(adModel.getClickUrl()))) {
                    WebViewActivity.openMe(getContext(), Uri.parse(adModel.getClickUrl()));
                }
            } catch (Exception e) {
                // Any exception from parsing or opening the URL is recorded in Crashlytics instead
                // of crashing the slideshow.
                mCrashlytics.recordException(e);
            }
        }
    }

    /**
     * Looks inside the interstitial's ad view for the mediation view built in
     * requestInterstitialAd and destroys it; other ad views are left alone.
     */
    private void destroyInterstitialfragment(InterstitialFragment interstitialFragment) {
        if (interstitialFragment.getAdView() instanceof ViewGroup) {
            ViewGroup adView = (ViewGroup) interstitialFragment.getAdView();
            if (adView.getChildCount() > 0) {
                View view = adView.getChildAt(0);
                if (view instanceof MediationInterSlideshow) {
                    final MediationInterSlideshow mediationInterSlideshow = (MediationInterSlideshow) view;
                    mediationInterSlideshow.onDestroy();
                }
            }
        }
    }

    @Override
    public void onEvent(SlideshowEvent event) {
        // Type 6 carries the fragment being released; only interstitial pages need their mediation
        // view destroyed.
        if (6 == event.getType()) {
            Fragment fragment = event.getParams().getFragment();
            if (fragment instanceof InterstitialFragment) {
                destroyInterstitialfragment((InterstitialFragment) fragment);
            }
        } else if(4 == event.getType()) {
            if (mVisibleItemCount == 0) {
                // Stops the slideshow performance trace on the first type 4 event after creation
                // or after onStop.
                PerformanceTrace.SLIDESHOW.stopTrace(trace -> Unit.INSTANCE);
            }
            mVisibleItemCount++;
        }

        // Type 7 carries the new position; the first page (position 0) is not tagged as a screen
        // view, but the rebound timer is rescheduled on every such event.
        if(7 == event.getType()) {
            mCurrentPosition = event.getParams().getPosition();
            if ((mCurrentPosition+1) > mNumberPictureSeen) {
                mNumberPictureSeen = mCurrentPosition+1;
            }
            if (mCurrentPosition > 0) {
                TagManager.ga().screen("Photo").customDimens(getCustomDims(mCurrentPosition)).tag();
                BatchUtil.INSTANCE.tagScreen("Photo");
            }
            showReboundIfNeeded(TIME_BEFORE_POPUP_SHOW);
        }

        // Types 9 and 10 tag a swipe toward position + 1 and position - 1 respectively, e.g. type
        // 10 at position 0 gives -1 and is skipped. Nothing is sent when the current page is not a
        // PagedFragment.
        if(9 == event.getType() || 10 == event.getType()) {
            if (getCurrentFragment() instanceof PagedFragment) {

                int position = 0;
                if(9 == event.getType()) {
                    position = mCurrentPosition + 1;
                }
                else
                {
                    position = mCurrentPosition - 1;
                }
                if (position >= 0)
                {
                    TagManager.ga().event(Category.UX, "Swipe").label("Swipe_slideshow").customDimens(getCustomDims(position)).tag();
                }
            }
        }
    }

    /**
     * Schedules the dialog only when the current position is the last index, e.g. 9 of 10 images;
     * any other position cancels a pending one, so leaving the last image before the delay ends
     * stops the popup.
     */
    private void showReboundIfNeeded(long delayInMillis) {
        if (mCurrentPosition == mImages.size()-1) {
            mHandler.postDelayed(showPopupRunnable, delayInMillis);
        }
        else {
            clearPopupRunnable();
        }
    }


    public void clearPopupRunnable() {
        mHandler.removeCallbacks(showPopupRunnable);
    }

    public boolean canShowRebound(ArrayList<Parcelable> datas) {
        // Needs a non-empty store list, a fetched next news item with a first body block, at least
        // two images, and an initial position other than the last one.
        return (!IterUtil.isEmpty(datas) && (mNextNews != null) && getMediasForNews(mNextNews) != null && mImages.size() >= 2
                && (mInitialPosition != (mImages.size() - 1)));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a late fetch result from reaching this fragment after it is
        // destroyed.
        if (mNewsSubscriber != null) {
            mNewsSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Stores the fetched next news item; errors are only printed, which leaves mNextNews null and
     * so blocks the dialog.
     */
    private class NewsSubscriber extends Subscriber<News> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(News news) {
            mNextNews = news;
        }
    }

    /**
     * Uses only the first body block's media; returns null for an empty body, and news must not be
     * null.
     */
    public ArrayList<Media> getMediasForNews(News news) {
        if (!IterUtil.isEmpty(news.getBody())) {
            NewsBlock newsBlock = news.getBody().get(0);
            return newsBlock.getMedias();
        }
        return null;
    }

    /**
     * Fetches the full news item by the id of the store entry; the subscription is kept so
     * onDestroy can cancel it.
     */
    private void requestNextNews(NewsBase newsBase) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = newsBase.getId();
        mNewsSubscriber = new NewsSubscriber();
        ObservableCache.get().getNews(params).subscribe(mNewsSubscriber);
    }

    @Override
    protected void removeAllAds() {
        // Removing ads is skipped while detached, and any exception from the base removal is
        // ignored.
        if(isAdded()) {
            try {
                super.removeAllAds();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Dimensions shared by screen and swipe events; position must be a valid index into mImages.
     */
    private SparseArray<String> getCustomDims(int position) {
        SparseArray<String> result = new SparseArray<String>();
        result.put(CustomDim.STAR_ASSOCIATED, mPeopleAssociatedName);
        result.put(CustomDim.PHOTO_ID, String.valueOf(mImages.get(position).getId()));
        result.put(CustomDim.PHOTO_TITLE, String.valueOf(mImages.get(position).getLegend()));
        result.put(CustomDim.PHOTO_FROM, mSource);
        // Fixed to the same group value sent with ad calls.
        result.put(CustomDim.VERTICALDIAPO_GROUP, "Without_Verticaldiapo");
        return result;
    }

    @Override
    public void onError(SlideshowError error) {
        // Slideshow errors are recorded in Crashlytics and not shown to the user.
        mCrashlytics.recordException(error);
    }

    @Override
    public void bindGridImageView(ImageView imageView, int rowPosition, int columnPosition) {

    }

    @Override
    public void onPause() {
        super.onPause();
        showReboundOnResume = true;
        // Cancels a pending dialog so it cannot fire while the fragment is in the background.
        clearPopupRunnable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showReboundOnResume) {
            // Re-checks with no delay, so a user who left on the last image sees the dialog
            // straight away on return.
            showReboundIfNeeded(0);
            showReboundOnResume = false;
        }
    }

    @Override
    public void onStop() {
        // Resetting here lets the performance trace be stopped again after the fragment returns
        // from the stopped state.
        mVisibleItemCount = 0;
        super.onStop();
    }

    @Override
    public void onSlideshowModeSwitched(int fullScreenModePosition, int gridModePosition) {

    }
}
