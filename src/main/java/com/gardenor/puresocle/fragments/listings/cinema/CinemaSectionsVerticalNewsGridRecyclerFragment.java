/*
 * A cinema listing that loads an editorial feed with a fixed id, 30 items per page, and adds one
 * "currently in theaters" section. Each page response adds its news with the section list, or
 * stops paging when the page is short. Because ad inserts shift positions, the section is checked
 * after each page and each insert result and moved back to adapter position 6 when it has drifted.
 * Banner and DFP targeting carry the same edito id used for the feed request.
 */
package com.gardenor.puresocle.fragments.listings.cinema;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.analytics.TagManager;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.recycler.delegates.EasyRecyclerContainerDefaultImpl;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.sections.builder.PureSectionRecyclerBuilder;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.fragments.listings.news.NewsVerticalGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.section.SectionsVerticalNewsGridRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CinemaSectionsVerticalNewsGridRecyclerFragment extends SectionsVerticalNewsGridRecyclerFragment {

	/**
	 * The feed id, used for request params and for ad targeting.
	 */
	private long mEditoId;
	/**
	 * The section built by the latest getSections call. moveRecyclerIfNeeded looks it up in the
	 * data to find where it currently sits.
	 */
	private PureSection mRecycler;

	/**
	 * The adapter position the cinema section is kept at.
	 */
	public static final int POSITION_SECTION_ALLOCINE_CINEMA = 6;
	/**
	 * Holds string resource ids, not strings. Phones use these two positions and tablets use none.
	 */
	private static final int[] NATIVE_BANNER_POSITIONS = new int[]{R.string.dfp_value_target_banner, R.string.dfp_value_target_rectangle};

	public static CinemaSectionsVerticalNewsGridRecyclerFragment getInstance() {
		return new CinemaSectionsVerticalNewsGridRecyclerFragment();
	}

	@Override
	protected int[] getNativeAdIndexes() { return new int[]{3}; }

	@Override
	protected int getDfpNativeAdId() {
		return R.string.dfp_ad_unit_tag_native;
	}

	@Override
	protected int getAdMobNativeAdId() {
		return 0;
	}

	@Override
	public ViewGroup getHeaderView() {
		return null;
	}

	@Override
	protected int getPrebidNativeBannerId() {
		return R.string.prebid_request_id_tag_rectangle_multicall;
	}

	@Override
	public ArrayList<PureSection> getSections(FeedHome<NewsBase> data) {
		final ArrayList<PureSection> sections = new ArrayList<>();
		// The builder returns a list. Only its first element is remembered, but every element is
		// added to the sections.
		final List<PureSection> recycler = PureSectionRecyclerBuilder.withType(R.id.sections_allocine)
				.title(getString(R.string.currently_in_theaters))
				.position(POSITION_SECTION_ALLOCINE_CINEMA)
				.build();
		mRecycler = recycler.get(0);
		sections.addAll(recycler);

		return sections;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the id is already set while the base class's onCreate
		// runs.
		mEditoId = 90;
		super.onCreate(savedInstanceState);

		TagManager.ga().screen("Cinema").tag();
		BatchUtil.INSTANCE.tagScreen("Cinema");
	}

	@Override
	public void requestPage(boolean pullToRefresh) {
		super.requestPage(pullToRefresh);
		// Pre-increment advances the counter before the call, so a counter at 2 requests page 3.
		sendRequest(++mCurrentPage, pullToRefresh, new BaseSubscriber<FeedNewsList>() {
			@Override
			public void error(Throwable e) {
				CinemaSectionsVerticalNewsGridRecyclerFragment.this.showError(e);
			}

			@Override
			public void onNext(FeedNewsList feedData) {
				// The response can arrive after the fragment is detached; in that case nothing is
				// updated.
				if (isAdded()) {
					// Only non-empty pages are added, and the section list is passed with them.
					if (!IterUtil.isEmpty(feedData.getNews())) {
						onPageLoaded(getSections(null), new ArrayList(feedData.getNews()));
						moveRecyclerIfNeeded();
					}
					// Fewer than nbMax (30) items, or a null list, marks the last page: 12 items
					// are shown and then paging stops.
					if (feedData.getNews() == null || feedData.getNews().size() < 30) {
						setHasNextPage(false);
						onEmptyPageLoaded();
					}
				}
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void sendRequest(int page, boolean refresh, BaseSubscriber<? super FeedNewsList> subscriber) {
		PureSocleApiRequestParams params = new PureSocleApiRequestParams();
		params.id = mEditoId;
		params.page = page;
		params.nbMax = 30;
		params.forceRefresh = refresh;
		// forceRefresh is passed in params to the cached getEdito observable, and the subscriber
		// receives the result.
		ObservableCache.get().getEdito(params).subscribe(subscriber);
	}

	@Override
	public EasyDfpBannerArgs getDfpBannerArgs() {
		// Unlike the base class, no ad size list is passed here, and the edito id is added as
		// targeting.
		EasyDfpBannerArgs easyDfpArgs = new EasyDfpBannerArgs(requireContext(), getString(R.string.dfp_ad_unit_tag),
																new AdManagerAdRequest.Builder())
				.prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner))).withCriteo();

		easyDfpArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
		easyDfpArgs.addCustomTargeting(getString(R.string.dfp_key_target_tag_id), String.valueOf(mEditoId));
		return easyDfpArgs;

	}

	@Override
	protected Map<String, Object> getDFPTargeting() {
		// The same edito id as the feed request, sent as a string.
		return Collections.<String, Object>singletonMap(getString(R.string.dfp_key_target_tag_id), Long.toString(mEditoId));
	}

	@Override
	protected int[] getNativeBannerPositionIds() {
		return getResources().getBoolean(R.bool.is_tablet) ? NewsVerticalGridRecyclerFragment.NO_NATIVE_BANNER_POSITIONS : NATIVE_BANNER_POSITIONS;
	}

	@Override
	public void onInsertLoaded(Object item, int position) {
		super.onInsertLoaded(item, position);
		// An insert can shift positions, so the section's place is checked again.
		moveRecyclerIfNeeded();
	}

	@Override
	public void onNoInsertToAdd(int position) {
		super.onNoInsertToAdd(position);
		// Rechecks the section's position when a slot gets no insert as well.
		moveRecyclerIfNeeded();
	}

	protected void moveRecyclerIfNeeded() {
		final List<Parcelable> data = getData();
		// indexOf gives -1 when the section is absent. Both that and index 0 skip the move.
		int idx = data.indexOf(mRecycler);

		if (idx > 0) {
			// Converts the data index to an adapter index, since inserted containers make the two
			// differ.
			int adapterIdx = EasyRecyclerContainerDefaultImpl.getAdapterIndex(getAdapter(), getContainers(), getContainers().get(idx));
			if (adapterIdx != POSITION_SECTION_ALLOCINE_CINEMA) {
				// When hasNative finds a non-real container, the section is moved to 5 instead of
				// 6.
				moveData(idx, hasNative() ? POSITION_SECTION_ALLOCINE_CINEMA - 1 : POSITION_SECTION_ALLOCINE_CINEMA);
			}
		}
	}

	/**
	 * Returns true at the first container that is not real data. An empty list returns false.
	 */
	protected boolean hasNative() {
		for (int i = 0; i < getContainers().size(); i++) {
			if (!getContainers().get(i).isRealData()) {
				return true;
			}
		}
		return false;
	}
}
