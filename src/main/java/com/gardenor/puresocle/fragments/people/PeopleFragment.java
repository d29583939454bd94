/*
 * Shows a celebrity page made of stacked sections. `onCreate` reads the entity id, type and
 * sections from the arguments and builds a side-view delegate, and `onCreateView` inflates the
 * layout and attaches a banner delegate. `onViewCreated` then calls `request`. On success the
 * People object fills the page, starts app indexing, logs to Crashlytics, tags analytics and can
 * open a photo slideshow once. On failure a retry error view is shown. `getFragment` and
 * `initViewHolder` map each section type to a child fragment or view holder, while menu, back and
 * header events are passed to the delegate or the host `PeopleActivity`.
 */
package com.gardenor.puresocle.fragments.people;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.appindex.Action;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.appindexing.EasyAppIndexingManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.people.PeopleActivity;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.data.sections.models.PureSectionTitle;
import com.gardenor.puresocle.delegate.BannerDelegate;
import com.gardenor.puresocle.fragments.base.PeopleNewsSideViewDelegate;
import com.gardenor.puresocle.fragments.base.SectionsFragment;
import com.gardenor.puresocle.fragments.base.SideViewDelegate;
import com.gardenor.puresocle.fragments.listings.entity.PeopleEntityHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.news.NewsListVerticalLayoutFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleMoviesRecyclerListFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleSocialNewsHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleVideoHorizontalListRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.ErrorUtil;
import com.gardenor.puresocle.views.base.OnBackPressedListener;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.headers.PeopleHeaderContainer;
import com.gardenor.puresocle.views.viewholder.sections.header.ContainerViewHolder;
import com.gardenor.puresocle.views.viewholder.sections.recycler.FragmentContainerViewHolder;
import com.gardenor.puresocle.views.viewholder.sections.title.TitleViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

public class PeopleFragment extends SectionsFragment implements ListingHeader.OnHeaderClickListener, OnBackPressedListener {
    /**
     * Null until the first successful response; app indexing, banner name targeting and child
     * fragments read it.
     */
    private People mPeople;
    protected long mEntityId;
    protected String mEntityType;
    /**
     * Sections passed in through the arguments.
     */
    protected ArrayList<PureSection> mSections;

    /**
     * Error view currently shown in `errorContainer`; it is removed before any replacement so
     * retries never stack error views.
     */
    private View mErrorView;
    private FrameLayout errorContainer;

    /**
     * Created in `onCreate`. `onNext` casts it to `PeopleNewsSideViewDelegate`, so it must stay
     * that type.
     */
    private SideViewDelegate mSideViewDelegate;
    /**
     * Created in `onCreateView` and used in `onResume` and `onDestroy`.
     */
    private BannerDelegate mBannerDelegate;
    private FirebaseCrashlytics mCrashlytics;
    public static PeopleFragment getInstance(long peopleId, String entityType) {
        PeopleFragment frag = new PeopleFragment();
        new BundleManager()
                .attachId(peopleId)
                .attachEntityType(entityType)
                .into(frag);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCrashlytics = FirebaseCrashlytics.getInstance();
        // Id, type and sections all come from the arguments written by `getInstance`.
        mEntityId = new BundleManager().from(this).extractId();
        mEntityType = new BundleManager().from(this).extractEntityType();
        mSections = new BundleManager().from(this).extractSections();
        // Needs the id and type, so it is built after they are read.
        mSideViewDelegate = new PeopleNewsSideViewDelegate(this, mEntityId, mEntityType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people, container, false);
        layout = (LinearLayout) view.findViewById(R.id.fragment_sections_layout);
        errorContainer = (FrameLayout) view.findViewById(R.id.error_container);

        // `onCreateView` can run again for the same fragment, so the banner built for the earlier
        // view is released before a new one is attached to the new layout.
        if (mBannerDelegate != null) {
            mBannerDelegate.onDestroy();
        }
        // Targeting is built now: on the first creation `mPeople` is still null, so the entity
        // name is left out; a view recreated after loading includes it.
        mBannerDelegate = new BannerDelegate(layout, getDfpArgs(), "People");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The delegate receives the view before the request starts, so it is ready when `onNext`
        // hands it the People object.
        mSideViewDelegate.onViewCreated(view, savedInstanceState);
        request();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mSideViewDelegate.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delegate gets first chance at each item; only items it declines reach the
        // superclass.
        return mSideViewDelegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Before `onCreate` there is no delegate, so back is not consumed.
        return mSideViewDelegate != null ? mSideViewDelegate.onBackPressed() : false;
    }

    private Uri getDeeplink() {
        // The id comes from `dataObject` rather than `mPeople`; for id 42 the path ends in
        // "/people/42" under the app's package and deeplink scheme.
        return new Uri.Builder().scheme("android-app")
                .authority(getContext().getPackageName())
                .appendPath(getString(R.string.deeplink_scheme))
                .appendPath("people").appendPath(Long.toString(((People) dataObject).getId()))
                .build();
    }

    private Action getAppIndexingAction() {
        // Indexing needs both a web URL and a name; without them callers skip indexing.
        if (mPeople == null || TextUtils.isEmpty(mPeople.getUrl()) || TextUtils.isEmpty(mPeople.getName())) {
            return null;
        }
        return EasyAppIndexingManager.get(getContext()).buildActionView(mPeople.getName(), getDeeplink(),
                Uri.parse(mPeople.getUrl()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the data is not loaded yet and this is null, which is why `onNext`
        // also starts the action.
        Action action = getAppIndexingAction();
        if (action != null) {
            EasyAppIndexingManager.get(getContext()).start(action);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Action action = getAppIndexingAction();
        if (action != null) {
            EasyAppIndexingManager.get(getContext()).end(action);
        }
    }

    @Override
    public ArrayList<PureSection> getSections(Object dataObject) {
        // Only works when hosted by `PeopleActivity`; any other activity throws on the cast.
        return ((PeopleActivity) getActivity()).getSections((People) dataObject);
    }

    @Override
    protected View getMainView() {
        // Null until the view exists, so callers cannot reach a missing layout.
        return getView() == null ? null : getView().findViewById(R.id.scrollView);
    }

    @Override
    protected View getProgressView() {
        return getView() == null ? null : getView().findViewById(R.id.progress_bar);
    }

    protected void request() {
        // Each call, including retries from the error view, shows the progress view first.
        showProgress();

        sendRequest(new BaseSubscriber<People>() {
            @Override
            public void error(Throwable e) {
                // Skipped when detached, since `errorContainer` and the context belong to a view
                // that may be gone.
                if (!isAdded()) {
                    return;
                }

                hideProgress();
                // Drops the previous error view before adding a fresh one for the new error type.
                errorContainer.removeView(mErrorView);
                mErrorView = ErrorUtil.setupErrorLayout(getContext(), R.layout.view_error_vertical, ErrorUtil.getErrorType(e), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs the whole request again.
                        PeopleFragment.this.request();
                    }
                });
                errorContainer.addView(mErrorView);
                errorContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(People people) {
                // Progress is hidden even when detached, unlike in `error`, which returns first.
                hideProgress();
                if (isAdded()) {
                    mPeople = people;
                    // A success after a failed attempt clears and hides the error view.
                    errorContainer.removeView(mErrorView);
                    errorContainer.setVisibility(View.GONE);
                    ((PeopleNewsSideViewDelegate) mSideViewDelegate).setPeople(people);
                    // Builds the page from the People object; the superclass code behind this
                    // feeds `getSections` and `initViewHolder`.
                    onPageLoaded(people);

                    Action viewAction = getAppIndexingAction();
                    if (viewAction != null) {
                        EasyAppIndexingManager.get(getContext()).start(viewAction);
                    }

                    mCrashlytics.log(getClass().getSimpleName() + " : " + mPeople.getId() + " / " + mPeople.getName());
                    mCrashlytics.setCustomKey("Id", (mPeople.getId()));

                    TagManager.ga()
                            .screen("Celebrity_Main")
                            .customDimens(CustomDim.STAR_NAME, people.getName())
                            .customDimens(CustomDim.STAR_ID, String.valueOf(people.getId()))
                            .customDimens(CustomDim.STAR_FROM, new BundleManager().from(getActivity()).extractSource())
                            .tag();

                    BatchUtil.INSTANCE.tagScreen("Celebrity_Main");

                    //Diaporama
                    if (isAdded() && getActivity() != null) {
                        // Opens the slideshow only when the launching intent asks for it and the
                        // person has images. The flag is cleared first, so a retry or later reload
                        // does not open it again. Without images the flag stays set.
                        if(getActivity().getIntent().getBooleanExtra("arg_launch_diaporama", false)) {
                            if(people.getMedias() != null && !IterUtil.isEmpty(people.getMedias().getImages())) {
                                getActivity().getIntent().putExtra("arg_launch_diaporama", false);
                                // Opens at the first image, index 0.
                                SlideShowActivity.openMe(getActivity(), people.getMedias().getImages(), 0, "People", GAScreen.PHOTO_FROM_ENUM.Celebrity.name());
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void sendRequest(BaseSubscriber subscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        // The request field takes an int, so the long id is narrowed here.
        params.id = (int) mEntityId;
        params.entityType = mEntityType;
        params.nbMax = 30;

        ObservableCache.get().getPeople(params).subscribe(subscriber);
    }

    @Override
    public Fragment getFragment(PureSectionRecycler section) {
        Fragment newFragment;
        // Section type ids come from resource ids; any unknown type gets an empty `Fragment` so
        // the container still has content.
        switch (section.getSectionType()) {
            case R.id.section_news:
                newFragment = NewsListVerticalLayoutFragment.getInstance(section.getDatas());
                break;
            case R.id.sections_allocine:
                // These fragments get `mPeople`, which is set in `onNext` before `onPageLoaded`
                // builds sections.
                newFragment = PeopleMoviesRecyclerListFragment.getInstance(section.getTitle(), mPeople);
                break;
            case R.id.sections_entity:
                newFragment = PeopleEntityHorizontalListRecyclerFragment.getInstance(section.getTitle(), section.getDatas(), mPeople, "People");
                break;
            case R.id.sections_videos:
                newFragment = PeopleVideoHorizontalListRecyclerFragment.getInstance(section.getTitle(), section.getMore(), (ArrayList) section.getDatas(), mPeople);
                break;
            case R.id.sections_social:
                newFragment = PeopleSocialNewsHorizontalListRecyclerFragment.getInstance(section.getTitle(), section.getMore(), (ArrayList) section.getDatas(), mPeople);
                break;
            default:
                newFragment = new Fragment();
                break;
        }

        return newFragment;
    }

    @Override
    public void initViewHolder(View view, int viewType, PureSection section) {
        // Recycler section types get their child fragment from `getFragment`, the container type
        // gets the People header, and the title layout gets a title row. Any other type is left
        // unbound.
        if (mSectionViewTypes.contains(viewType)) {
            new FragmentContainerViewHolder(view, viewType).bind(getFragmentManager(), getFragment((PureSectionRecycler) section));
        } else if (viewType == R.id.container_view_holder) {
            new ContainerViewHolder(view).bind(new PeopleHeaderContainer(getContext(), (People) dataObject));
        }  else if (viewType == R.layout.header_listing_view) {
            TitleViewHolder titleViewHolder = new TitleViewHolder(view);
            PureSectionTitle pureSectionTitle = ((PureSectionTitle) section);
            titleViewHolder.bind(pureSectionTitle.getTitle(), pureSectionTitle.getMore());
            // The header is clickable only when it has a non-empty "more" value; clicks go to
            // `onHeaderClicked`.
            if (!TextUtils.isEmpty(pureSectionTitle.getMore())) {
                ((ListingHeader) view).setOnHeaderClickListener(this);
            }
        }
    }

    @Override
    public void onHeaderClicked(View container) {
        ((PeopleActivity) getActivity()).onHeaderClicked(container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner on each resume; the delegate already exists because `onCreateView`
        // runs before `onResume`.
        mBannerDelegate.loadBanner();
        mCrashlytics.setCustomKey("Page", getClass().getSimpleName());
    }

    protected EasyDfpBannerArgs getDfpArgs() {
        EasyDfpBannerArgs easyDfpBannerArgs = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_stars), new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_stars_banner)))
                .withCriteo();
        easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        // Entity id targeting is always added; name targeting only once the People object has
        // loaded.
        easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_entity_id), String.valueOf(mEntityId));
        if (mPeople != null) {
            easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_entity_name), String.valueOf(mPeople.getName()));
        }

        return easyDfpBannerArgs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner of the last created view.
        if (mBannerDelegate != null) {
            mBannerDelegate.onDestroy();
        }
    }
}
