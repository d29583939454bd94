/*
 * Shows one article in a scroll view inside ArticleActivity. onViewCreated binds the views and
 * calls request(), which fetches the article and an optional rebound article through
 * ObservableCache. NewsSubscriber.onNext fills the title, tag, author, audience and date, then
 * adds a BodyView, and onBlocksLoaded later attaches the entity and linked articles.
 * setUserVisibleHint drives the per-page work: analytics tags, the header banner, the block ad
 * loaded on scroll, and app indexing. When the page becomes visible before the article arrives,
 * waitingForNewsToGetReached defers that work to onNext, while local broadcasts and scroll
 * listeners move the shared video player between embed and player-bar modes.
 */
package com.gardenor.puresocle.fragments.article;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.appindex.Action;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.analytics.ga.GABuilder;
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.interfaces.EasyBannerListener;
import com.gardenor.core.ads.views.EasyBannerContainer;
import com.gardenor.core.appindexing.EasyAppIndexingManager;
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment;
import com.gardenor.core.player.view.PlayerBarView;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.core.share.managers.EasySharerManager;
import com.gardenor.core.share.models.EasyShareEvent;
import com.gardenor.core.share.views.EasySharerDialog;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.edito.EditoManager;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.delegate.ScrollViewTaggerPositionDelegate;
import com.gardenor.puresocle.fragments.article.interfaces.ArticleGetterInterface;
import com.gardenor.puresocle.fragments.article.interfaces.BlocksInterface;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.fragments.listings.news.NewsListVerticalLayoutFragment;
import com.gardenor.puresocle.glide.RoundedBitmapImageViewTarget;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.utils.AppUtil;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.utils.ErrorUtil;
import com.gardenor.puresocle.utils.LeakUtil;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresocle.views.article.ArticleAudienceView;
import com.gardenor.puresocle.views.diaporama.InlineSlideshowView;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.recycler.social.ArticleSocialNewsHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.viewholder.entity.EntityViewHolder;
import com.gardenor.puresocle.widget.composable.FloatingReboundContent;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.application.ShortcutsUtil;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.colors.ColorUtil;
import com.gardenor.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements BlocksInterface so the block builder can call onBlocksLoaded, OnShareListener to tag
 * shares, and ArticleGetterInterface to expose the loaded article and slideshow medias.
 */
public class ArticleFragment extends BaseFragment
    implements BlocksInterface, EasySharerManager.OnShareListener, ArticleGetterInterface {

  private static final String TAG = "ArticleFragment";

  /**
   * A static field, so every instance shares it. On load and on error it appends the ad response
   * info to BodyView.LoadingException, and ad app events are opened as deeplinks.
   */
  private static EasyBannerListener bannerListener =
      new EasyBannerListener() {
        @Override
        public void onBannerLoaded(View container) {

          AdManagerAdView banner = (AdManagerAdView) container;
          BodyView.LoadingException.addAdInfo(
              "ArticleFragment : " + banner.getResponseInfo().toString());
        }

        @Override
        public void onBannerError(View container, Throwable throwable) {

          AdManagerAdView banner = (AdManagerAdView) container;
          BodyView.LoadingException.addAdInfo(
              "ArticleFragment : " + banner.getResponseInfo());
        }

        @Override
        public void onBannerEvent(View container, String event, String args) {

          AppUtil.openAppEventDeeplink(container.getContext(), event, args);
        }

        @Override
        public void onBannerClicked(View container) {}

        @Override
        public void onNoBannerToLoad(View container) {}
      };

  /**
   * Crashlytics handle taken in onCreate and used by onError and logCrashlytics.
   */
  private FirebaseCrashlytics mCrashlytics;
  /**
   * Null until NewsSubscriber.onNext runs, so most methods check it; the share menu item stays
   * hidden while it is null.
   */
  private News mNews;
  /**
   * Secondary id read from the arguments, where 0 means no rebound article; request() reads the
   * same value to decide whether to fetch the rebound.
   */
  private long mNextNewsId;
  private ViewGroup mBlocksContainer;
  private TextView mTitleView;
  private TextView mTagTextView;
  private NestedScrollView mScrollView;
  private ImageView mSponsoLogo;
  private EasyBannerContainer mBlockBannerContainer;
  private FrameLayout bannerContainer;
  private View mAuthorCell;
  private TextView mAuthorFirstNameView;
  private TextView mAuthorLastNameView;
  private ImageView mAuthorImageView;
  private LinearLayout mAuthorText;
  private TextView mDateTagTextView;

  private ViewGroup mAdditionalLayoutContainer;
  private View mEntity;
  private ViewGroup mArticleContainer;
  private ViewGroup mSocialContainer;

  private ArticleAudienceView mAudienceView;

  private ScrollViewTaggerPositionDelegate mScrollViewTaggerDelegate;

  /**
   * Built in onNext only when the article body has blocks, so it stays null for empty-body
   * articles; hence the null checks before pause, resume, loadAds and destroyView.
   */
  private BodyView bodyLayout;
  /**
   * Set when the page becomes visible before its article has loaded. onNext then runs the deferred
   * visible work once and clears the flag, and hiding the page clears it too.
   */
  private boolean waitingForNewsToGetReached = false;
  /**
   * Becomes true once the page has been visible with its article; onDestroyView sends the
   * scroll-position tag only in that case.
   */
  private boolean tagScrollEvent = false;
  private String mSource;
  private View mErrorView;
  private DailymotionPlayerFragment playerFragment;
  /**
   * Kept in a field so onDestroyView can remove the listener that checkScrollingPlayer installs.
   */
  private ViewTreeObserver.OnScrollChangedListener mScrollingPlayerListener;

  /**
   * Tag put on the linked-articles header so applyTheme can find it with findViewWithTag.
   */
  private final String VIEW_TAG_LINKED_ARTICLES = "linked_articles";

  /**
   * Set once the page is visible with its article; loadNativeAndInreadWhenArticlesLinksVisible
   * then checks ad visibility at once instead of waiting for a scroll.
   */
  private boolean canLoadInlinePub = false;
  /**
   * Last mode the scroll listener switched the player to. While it holds player_bar, no further
   * automatic switch to the bar happens.
   */
  private String lastAutoSwitch = "";
  /**
   * While true, loadLinkedElements skips the most-viewed list.
   */
  private boolean disableLinkedArticle = true;

  /**
   * While true, showSocialBlockIfNeeded returns at once.
   */
  private boolean disableSocialBlock = true;
  /**
   * Set by the first off-screen scroll event; a later off-screen event makes the switch to the
   * bar, so one event alone never switches.
   */
  private boolean needBar = false;

  public PlayerContainerView mDedicatedView;
  PlayerBarView mPlayerBarView;
  /**
   * Set by ReboundsSubscriber once the floating rebound content is built; tagReboundsImpression
   * tags only when it is true.
   */
  boolean reboundsInitiated;
  /**
   * Last value given to setUserVisibleHint. It starts false, so no page-level work happens until
   * the pager marks this page visible.
   */
  private boolean mVisible;

  /**
   * Cached action bar height in pixels, where 0 means not read yet.
   */
  int mActionBarSize = 0;

  // Keeps the floating rebound view above the collapsing app bar
  AppBarLayout.OnOffsetChangedListener mAppBarPositionListener =
      new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
          // The offset is 0 with the app bar fully expanded and goes negative as it collapses, so
          // the bottom margin shrinks by the same amount. For example, an action bar of 168 px
          // with an offset of -100 gives a margin of 68 px.
          int smallAppBarHeight = getActionBarSize();
          // mReboundView is found in onViewCreated just before this listener is registered, so it
          // is set by the first callback.
          ViewGroup.MarginLayoutParams params =
              (ViewGroup.MarginLayoutParams) mReboundView.getLayoutParams();
          params.setMargins(0, 0, 0, smallAppBarHeight + offset);
          mReboundView.setLayoutParams(params);
        }
      };

  private ComposeView mReboundView;

  /**
   * The secondary id is the rebound article id, with 0 meaning none. The position is handed to
   * the rebound content.
   */
  public static Fragment getInstance(long pNewsId, String pSource, long pSecondaryId, int pPosition) {
    ArticleFragment fragment = new ArticleFragment();
    // These arguments are read back through BundleManager: the id and secondary id in request(),
    // the source in onViewCreated, and the int position in ReboundsSubscriber.
    new BundleManager()
        .attachId(pNewsId)
        .attachSource(pSource)
        .attachSecondaryId(pSecondaryId)
        .attachInt(pPosition)
        .into(fragment);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mCrashlytics = FirebaseCrashlytics.getInstance();

    // Lets onCreateOptionsMenu and onPrepareOptionsMenu add the share menu and toggle it.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(
      LayoutInflater pLayoutInflater, ViewGroup pContainer, Bundle pBundle) {
    return pLayoutInflater.inflate(R.layout.fragment_article, pContainer, false);
  }

  @Override
  public void onViewCreated(View pView, Bundle pBundle) {
    super.onViewCreated(pView, pBundle);

    // Most article views sit inside this container; the scroll view, banner container, player bar
    // and dedicated player view are looked up from the root instead.
    View container = pView.findViewById(R.id.container);

    mScrollView = pView.findViewById(R.id.scrollView);
    mScrollViewTaggerDelegate = new ScrollViewTaggerPositionDelegate(mScrollView);

    mAdditionalLayoutContainer = container.findViewById(R.id.additional_layout_container);
    mEntity = container.findViewById(R.id.entity);
    mAuthorCell = container.findViewById(R.id.author_cell);
    mAuthorText = container.findViewById(R.id.author_name_text);
    mAuthorImageView = container.findViewById(R.id.author_image);
    mAuthorFirstNameView = container.findViewById(R.id.author_first_name);
    mAuthorLastNameView = container.findViewById(R.id.author_last_name);
    mSocialContainer = container.findViewById(R.id.social_container);
    mBlocksContainer = container.findViewById(R.id.blocks_container);
    mTitleView = container.findViewById(R.id.title);
    mSponsoLogo = container.findViewById(R.id.sponso_logo);
    bannerContainer = pView.findViewById(R.id.banner_container);

    mSource = new BundleManager().from(this).extractSource();
    mNextNewsId = new BundleManager().from(this).extractSecondaryId();
    mBlockBannerContainer = container.findViewById(R.id.block_banner);
    mDateTagTextView = container.findViewById(R.id.dateTag);
    mTagTextView = container.findViewById(R.id.tag);
    mAudienceView = container.findViewById(R.id.audience);
    mPlayerBarView = pView.findViewById(R.id.playerbarContainer);
    mDedicatedView = pView.findViewById(R.id.playerDedicatedView);
    // Casts the host to ArticleActivity, so this fragment needs that activity; the player fragment
    // is shared with the activity.
    playerFragment = ((ArticleActivity) getActivity()).playerFragment;

    // The fetch starts only after every view field is bound, because the subscribers write into
    // those views.
    request();

    // Stores this article's source in ImageFragment.previousSource only if no source is stored
    // there yet.
    if (ImageFragment.previousSource.isEmpty()) {
      ImageFragment.previousSource = mSource;
    }

    // The scroll-driven switch between embed and player-bar modes is installed only when the
    // legacy player is not forced.
    if (!getResources().getBoolean(R.bool.force_legacy_player)) {
      checkScrollingPlayer();
    }

    // The rebound view is found before mAppBarPositionListener is registered, because that
    // listener changes the view's margins on every offset change.
    mReboundView = pView.findViewById(R.id.floating_action_rebounds);

    ((ArticleActivity) getActivity())
        .getEasyAppBarLayout()
        .addOnOffsetChangedListener(mAppBarPositionListener);
  }

  /**
   * Reads android.R.attr.actionBarSize from the theme and caches it, recycling the TypedArray. If
   * the theme yields 0, the read repeats on each call.
   */
  private int getActionBarSize() {
    if (mActionBarSize == 0) {
      final TypedArray styledAttributes =
          getContext().getTheme().obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
      mActionBarSize = (int) styledAttributes.getDimension(0, 0);
      styledAttributes.recycle();
    }
    return mActionBarSize;
  }

  /**
   * Runs whenever the page becomes visible with its article. Installs the scroll listener, then
   * tries the block ad at once if allowed and asks the body view to load its own ads.
   */
  private void loadNativeAndInreadWhenArticlesLinksVisible() {

    // setOnScrollChangeListener replaces any earlier listener, so repeated calls do not stack
    // listeners. Each scroll both tries the block ad and updates the rebound expansion.
    mScrollView.setOnScrollChangeListener(
        (NestedScrollView.OnScrollChangeListener)
            (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
              loadAdverstisingIfVisible();
              // Scrolling up gives a negative delta and expands the rebounds. From oldScrollY 500
              // to scrollY 480 the delta is -20, so true is posted; scrolling down posts false.
              expandRebounds.setValue((scrollY - oldScrollY) < 0);
            });
    if (canLoadInlinePub) {
      loadAdverstisingIfVisible();
    }
    if (bodyLayout != null) {
      bodyLayout.loadAds();
    }
  }

  /**
   * Loads the block ad at most once per fragment, because hasBannerContainerloaded is set on
   * success and never reset. Returns whether this call requested the ad.
   */
  private boolean loadAdverstisingIfVisible() {

    if (!hasBannerContainerloaded && mAdditionalLayoutContainer != null) {
      Rect scrollBounds = new Rect();
      mScrollView.getDrawingRect(scrollBounds);
      // The threshold is a third of the linked container's top. With that top at 1200 px the
      // threshold is 400, so a scrollY of 300 plus a blocks-container top of 150 gives 450 and
      // triggers the load.
      int scrollPosition = mScrollView.getScrollY() + mBlocksContainer.getTop();
      int threshold = 2 * mAdditionalLayoutContainer.getTop() / 6;

      if (scrollPosition > threshold) {
        loadNativeAd();
        hasBannerContainerloaded = true;
        return true;
      }
    }
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu pMenu, MenuInflater pMenuInflater) {
    // The share menu and toolbar theme are set up only when no error view is shown.
    if (mErrorView == null) {
      pMenuInflater.inflate(R.menu.share, pMenu);
      // With apply_config_only_home off, the theme is applied at once; with it on, only once the
      // article has loaded.
      if (!getResources().getBoolean(R.bool.apply_config_only_home)
          || getResources().getBoolean(R.bool.apply_config_only_home) && mNews != null) {
        ThemeManager.apply(
            getActivity(),
            ((ArticleActivity) getActivity()).getEasyToolbar(),
            ConfigManager.getInstance().getTagTheme(mNews));
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem pItem) {
    // The share item is visible only once mNews is loaded (see onPrepareOptionsMenu), so mNews is
    // set when this branch runs.
    if (pItem.getItemId() == R.id.share) {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, mNews.title);
      sendIntent.putExtra(Intent.EXTRA_TEXT, mNews.url);
      sendIntent.setType("text/plain");
      // The send intent goes to EasySharerDialog rather than being started directly.
      EasySharerDialog.Builder.with(getChildFragmentManager(), sendIntent).show();
      return true;
    } else if (pItem.getItemId() == R.id.police_size) {
      ((ArticleActivity) getActivity()).displayPoliceSizeChooser();
      return true;
    }

    return super.onOptionsItemSelected(pItem);
  }

  @Override
  public void onPrepareOptionsMenu(Menu pMenu) {
    MenuItem shareMenuItem = pMenu.findItem(R.id.share);
    if (shareMenuItem != null) {
      // Hidden until the article loads and while an error view is shown. onNext and onError
      // invalidate the menu so this check runs again.
      shareMenuItem.setVisible(mNews != null && mErrorView == null);
    }
  }

  @Override
  protected View getProgressView() {
    // Both views are looked up in the current root and are null before the view exists or after it
    // is destroyed.
    return getView() != null ? getView().findViewById(R.id.progress_bar) : null;
  }

  @Override
  protected View getMainView() {

    return getView() != null ? getView().findViewById(R.id.scrollView) : null;
  }

  /**
   * Shows the progress view and subscribes to the article. A second request for the rebound
   * article runs only when the secondary id is non-zero, and its results arrive on the main
   * thread.
   */
  private void request() {

    showProgress();

    long id = new BundleManager().from(this).extractId();
    PureSocleApiRequestParams params = new PureSocleApiRequestParams();

    params.id = id;

    // A subscriber ends with its first error, so each request (a retry too) gets a new one.
    ObservableCache.get().getNews(params).subscribe(mNewsSubscriber = new NewsSubscriber());
    long reboundId = new BundleManager().from(this).extractSecondaryId();
    if (reboundId != 0) {
      PureSocleApiRequestParams reboundParams = new PureSocleApiRequestParams();

      reboundParams.id = reboundId;

      ObservableCache.get()
          .getNews(reboundParams)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(mReboundsSubscriber = new ReboundsSubscriber());
    }
  }

  /**
   * Sends the Next_News screen tag only after the rebound content exists. It is called from
   * ReboundsSubscriber when the page is already visible and from setUserVisibleHint, so it fires
   * whichever comes last.
   */
  private void tagReboundsImpression() {

    if (reboundsInitiated) {
      TagManager.ga().screen("Next_News").tag();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Pairs with the two registrations in onStart.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Tears down the body view. If the page was shown with its article, it sends the
    // scroll-position tag before releasing the delegate.
    if (bodyLayout != null) bodyLayout.destroyView();
    if (mScrollViewTaggerDelegate != null) {
      if (tagScrollEvent) mScrollViewTaggerDelegate.tag(mNews);
      mScrollViewTaggerDelegate.onDestroy();
    }

    // Listeners added to objects owned by the activity are removed here, because the activity
    // outlives this view.
    if (getActivity() != null && ((ArticleActivity) getActivity()).getEasyAppBarLayout() != null) {
      ((ArticleActivity) getActivity())
          .getEasyAppBarLayout()
          .removeOnOffsetChangedListener(mAppBarPositionListener);
    }

    if (getActivity() != null && mScrollingPlayerListener != null) {
      getActivity()
          .getWindow()
          .getDecorView()
          .getViewTreeObserver()
          .removeOnScrollChangedListener(mScrollingPlayerListener);
    }

    LeakUtil.destroy(((ViewGroup) getView()));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (bodyLayout != null) bodyLayout.destroyView();
    // Destroys every ad view in the header container, then removes them all.
    if (bannerContainer != null) {
      for (int i = 0; i < bannerContainer.getChildCount(); i++) {
        if (bannerContainer.getChildAt(i) instanceof AdManagerAdView) {
          ((AdManagerAdView) bannerContainer.getChildAt(i)).destroy();
        }
      }
      bannerContainer.removeAllViews();
    }

    if (mBlockBannerContainer != null) mBlockBannerContainer.onDestroy();

    // Detaches the scroll listener and unsubscribes both requests, so late results do not reach a
    // destroyed fragment.
    mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
    if (mNewsSubscriber != null) mNewsSubscriber.unsubscribe();
    if (mReboundsSubscriber != null) mReboundsSubscriber.unsubscribe();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Font-size and page-change broadcasts are received only between onStart and onStop;
    // applyTheme runs on each start.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageReceiver, new IntentFilter("font_size_change"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageReceiver, new IntentFilter("page_changed"));
    applyTheme();
  }

  private final BroadcastReceiver mMessageReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
          // A font change is forwarded to the body view so it can resize its text.
          if (pIntent.getAction().equals("font_size_change")) {
            if (bodyLayout != null) bodyLayout.updateFontSize(pContext);
          } else if (pIntent.getAction().equals("page_changed")) {
            // -1 is the default for a missing id and never matches an article.
            long currentNewsId = pIntent.getLongExtra("extra_news_id_selected", -1);
            // Only the selected page, and only when it has a video preview in its body, takes the
            // player.
            if (currentNewsId != -1
                && getNews() != null
                && currentNewsId == getNews().id
                && bodyLayout != null
                && bodyLayout.diaporamaPreviewView != null) {
              try {
                // Moves the shared player into this page's embed container, attaches the bar and
                // hides it. If this fails, the error is printed and the video still plays below.
                PlayerContainerView dedicatedPlayerContainerView =
                    getMainView().findViewById(R.id.playerView);
                ((ArticleActivity) getActivity())
                    .playerFragment.changeModePlayerContainer(
                        "embed", dedicatedPlayerContainerView);
                ((ArticleActivity) getActivity()).playerFragment.changePlayerBar(mPlayerBarView);
                mPlayerBarView.hide();
              } catch (Exception e) {
                e.printStackTrace();
              }

              ((ArticleActivity) getActivity()).videoToLoad = null;
              // The activity's pending video is cleared before the preview plays its own video if
              // needed.
              bodyLayout.diaporamaPreviewView.playVideoIfNeeded();
            }
          }
        }
      };

  /**
   * Counts each tag marked for indexing in EditoManager. It runs every time the page becomes
   * visible with its article, so one article can count more than once.
   */
  private void updateTags() {
    if (mNews.getTags() == null) {
      return;
    }
    for (Tag tag : mNews.getTags()) {
      if (tag.isToIndex()) {
        EditoManager.getInstance().incrementOrAddTag(tag);
      }
    }
  }

  /**
   * Replaced with a new instance on each request(); onDestroy unsubscribes whichever one is
   * current.
   */
  private NewsSubscriber mNewsSubscriber = new NewsSubscriber();
  private ReboundsSubscriber mReboundsSubscriber = new ReboundsSubscriber();

  @Override
  public void onShare(EasyShareEvent pEvent) {
    // Tags the share with the article's custom dimensions and an empty source.
    attachCustomDim(TagManager.ga().event(Category.UX, "Share").label("Share"), mNews, "").tag();
  }

  @Override
  public News getNews() {
    return mNews;
  }

  @Override
  public ArrayList<Media> getMedias(int pViewPagerId) {

    // Finds the ViewPager by id and returns its slideshow adapter's medias. A detached fragment,
    // or any failed lookup or cast, gives null.
    if (isAdded()) {
      try {
        return ((InlineSlideshowView.SlideShowPagerAdapter)
                ((ViewPager) getView().findViewById(pViewPagerId)).getAdapter())
            .getMedias();
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * Receives this page's article. onError shows an error view the user can tap to retry, and
   * onNext builds the page and runs the visible-only work.
   */
  private class NewsSubscriber extends Subscriber<News> {

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable pE) {
      // Errors are ignored once the fragment is detached.
      if (!isAdded()) return;
      // Any earlier error view is removed first so retries never stack them. Its click listener
      // calls request() again, which uses a new subscriber.
      mBlocksContainer.removeView(mErrorView);
      mErrorView =
          ErrorUtil.setupErrorLayout(
              getContext(),
              R.layout.view_error_vertical,
              ErrorUtil.getErrorType(pE),
              new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                  ArticleFragment.this.request();
                }
              });
      mBlocksContainer.addView(mErrorView);
      getActivity().invalidateOptionsMenu();
      hideProgress();

      mCrashlytics.recordException(pE);
    }

    @Override
    public void onNext(News pNews) {

      // A success after an error removes the error view and refreshes the menu so the share item
      // can show.
      if (mErrorView != null) {
        mBlocksContainer.removeView(mErrorView);
        mErrorView = null;
        getActivity().invalidateOptionsMenu();
      }

      hideProgress();
      if (!isAdded()) return;

      mNews = pNews;

      applyTheme();

      // Work done when the page is visible at load time: app indexing, screen tags, read history,
      // crash log and the social block. If the page becomes visible later, setUserVisibleHint does
      // the tagging, read history, indexing and crash log itself.
      if (mVisible) {
        Action action = getAppIndexingAction();
        if (action != null) EasyAppIndexingManager.get(getContext()).start(action);
        tag();
        CacheArticlesRead.getInstance().addArticle(mNews.getId());
        logCrashlytics();
        showSocialBlockIfNeeded();
      }

      setTitle(pNews.getTitle());
      showTagIfNeeded(pNews);
      showAuthorSectionIfNeeded(pNews);
      showAudienceSectionIfNeeded(pNews);

      // An article with body blocks gets a BodyView, which later leads to onBlocksLoaded. An empty
      // body gets no BodyView, so linked elements are loaded directly.
      if (!IterUtil.isEmpty(pNews.getBody())) {

        // The deeplinked diaporama opens before the body is built. addDate inserts the date block
        // into the body list, so it has to run before BodyView reads that list.
        openDiaporamaFromDeepLinkIfNeeded(pNews.getBody());
        if (isAdded()) {
          addDate(pNews);
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          // The store token comes from the activity's launch intent and is handed to BodyView.
          String pStoreToken =
              new BundleManager().from(getActivity().getIntent()).extractStoreToken();
          bodyLayout =
              new BodyView(
                  (AppCompatActivity) getActivity(),
                  pNews,
                  ArticleFragment.this,
                  pStoreToken,
                  playerFragment,
                  mVisible,
                  mPlayerBarView,
                  mDedicatedView);
          mBlocksContainer.addView(bodyLayout, params);
        }

      } else {
        loadLinkedElements();
      }

      showSponsoLogo();

      // Broadcasts related-article data. It sends the people-related list with the entity name
      // when present, otherwise the first tag's id and name, otherwise only the article id.
      Intent intent = new Intent("article_related_news");
      intent.putExtra("id", pNews.getId());
      if (!IterUtil.isEmpty(pNews.getPeopleRelatedArticles())) {
        intent.putParcelableArrayListExtra("list", pNews.getPeopleRelatedArticles());

        intent.putExtra(
            "name", pNews.getEntity() != null ? pNews.getEntity().getName() : null);
      } else if (!IterUtil.isEmpty(pNews.getTags())) {
        intent.putExtra("edito_id", pNews.getTags().get(0).getId());
        intent.putExtra("name", pNews.getTags().get(0).getName());
      }

      LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
      // The page became visible before this result arrived, so the setup that setUserVisibleHint
      // deferred runs now, once.
      if (waitingForNewsToGetReached) {
        updateTags();
        loadBanner();
        canLoadInlinePub = true;
        loadNativeAndInreadWhenArticlesLinksVisible();
        waitingForNewsToGetReached = false;
        tagScrollEvent = true;

        addDynamicAppShortcut();
      }

      // Refreshes the menu so onPrepareOptionsMenu can now show the share item.
      getActivity().supportInvalidateOptionsMenu();

      // Ends the article-loading performance trace.
      PerformanceTrace.NEWS.stopTrace(trace -> Unit.INSTANCE);
    }
  }

  /**
   * Switches the shared player between embed and player bar as the video preview scrolls out of
   * and back into view. This applies only on the visible page of an article with video.
   */
  private void checkScrollingPlayer() {

    mScrollView
        .getViewTreeObserver()
        .addOnScrollChangedListener(
            mScrollingPlayerListener = () -> {
              if (!mVisible) return;
              if (bodyLayout != null
                  && bodyLayout.diaporamaPreviewView != null
                  && getActivity() instanceof ArticleActivity
                  && ((ArticleActivity) getActivity()).articleWithVideo) {

                try {
                  View videoview = bodyLayout.diaporamaPreviewView.getPlayerView();
                  Rect r = new Rect();
                  videoview.getHitRect(r);

                  // When the video is off screen, the switch to the bar is skipped if the player
                  // is already in the bar or was last auto-switched to it. Otherwise the first
                  // event sets needBar, and the next off-screen event switches and clears it.
                  if (!videoview.getLocalVisibleRect(r)) {
                    if (!playerFragment.getCurrentMode().equals("player_bar")
                        && !lastAutoSwitch.equals("player_bar")) {
                      if (needBar) {
                        lastAutoSwitch = "player_bar";
                        playerFragment.switchToMode("player_bar");
                        needBar = false;
                      } else {
                        needBar = true;
                      }
                    }
                  } else if (videoview.getLocalVisibleRect(r)) {
                    // When the video is back on screen, a bar is switched back to embed and
                    // recorded. If the player is in embed but the last automatic switch was to the
                    // bar, the marker is cleared so a later scroll-out can switch again.
                    if (playerFragment.getCurrentMode().equals("player_bar")) {
                      lastAutoSwitch = "embed";
                      playerFragment.switchToMode("embed");

                    } else if (playerFragment.getCurrentMode().equals("embed")
                        && lastAutoSwitch.equals("player_bar")) {
                      lastAutoSwitch = "";
                    }
                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
              }
            });
  }

  /**
   * Builds a DATE block from the publish time and changes the article's body list itself. With
   * display_date_in_body, the top text view is hidden and the block goes into the body: at index 1
   * when the first block is MEDIAS, else at index 0. Without display_article_date_top, it is
   * instead appended with the day-only format. Otherwise the date only fills the top text view.
   */
  private void addDate(News pNews) {
    if (!IterUtil.isEmpty(pNews.getBody())) {

      NewsBlock dateBlock = new NewsBlock();
      dateBlock.setType(NewsBlock.Type.DATE);
      dateBlock.setText(
          DateUtils.msToFormattedDate(mNews.getDatePublished(), "dd MMMM yyyy '-' HH'h'mm"));

      if (getResources().getBoolean(R.bool.display_date_in_body)) {
        mDateTagTextView.setVisibility(View.GONE);
        if (getResources().getBoolean(R.bool.display_article_date_top)) {
          if (pNews.getBody().get(0).getType() == NewsBlock.Type.MEDIAS) {
            pNews.getBody().add(1, dateBlock);
          } else {
            pNews.getBody().add(0, dateBlock);
          }
        } else {
          dateBlock.setText(DateUtils.msToFormattedDate(mNews.getDatePublished(), "dd MMMM yyyy"));
          pNews.getBody().add(dateBlock);
        }
      } else {
        mDateTagTextView.setVisibility(View.VISIBLE);
        mDateTagTextView.setText(dateBlock.getText());
      }
    }
  }

  /**
   * The tag label shows only when display_news_cell_date_tag is on and the config gives a
   * non-empty tag name.
   */
  private void showTagIfNeeded(News pNews) {
    String tagToDisplay = ConfigManager.getInstance().getRelevantTagName(pNews);
    if (getContext().getResources().getBoolean(R.bool.display_news_cell_date_tag)
        && !TextUtils.isEmpty(tagToDisplay)) {
      mTagTextView.setText(tagToDisplay);
      mTagTextView.setVisibility(View.VISIBLE);
    } else {
      mTagTextView.setVisibility(View.GONE);
    }
  }

  /**
   * The cell starts hidden and shows only when the feature is on and the author has a last name.
   * Without a picture the image view is cleared, so no earlier image stays.
   */
  private void showAuthorSectionIfNeeded(News pNews) {
    mAuthorCell.setVisibility(View.GONE);

    if (getContext().getResources().getBoolean(R.bool.has_author_info_cell)
        && pNews.getAuthor() != null
        && pNews.getAuthor().getLastname() != null) {
      mAuthorCell.setVisibility(View.VISIBLE);

      if (!TextUtils.isEmpty(pNews.getAuthor().getPicture())) {
        Glide.with(getContext())
            .asBitmap()
            .load(new ResizableImage(pNews.getAuthor().getPicture(), ResizableImage.SQUARE))
            .into(new RoundedBitmapImageViewTarget(mAuthorImageView));
      } else {
        Glide.with(mAuthorImageView).clear(mAuthorImageView);
      }
      if (pNews.getAuthor().getFirstname() != null) {
        mAuthorFirstNameView.setText(pNews.getAuthor().getFirstname());
      }
      if (pNews.getAuthor().getLastname() != null) {
        mAuthorLastNameView.setText(pNews.getAuthor().getLastname());
      }

      mAuthorText.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (!TextUtils.isEmpty(getString(R.string.article_author_base_url))) {
                // The URL is the base URL, the deemphasized first name, a dash, the deemphasized
                // last name, then _a and the author id. Nothing opens when the base URL string is
                // empty.
                String url =
                    getString(R.string.article_author_base_url)
                        + StringUtil.deemphasize(pNews.getAuthor().getFirstname())
                        + "-"
                        + StringUtil.deemphasize(pNews.getAuthor().getLastname())
                        + "_a"
                        + pNews.getAuthor().getId();
                WebViewActivity.openMe(getContext(), Uri.parse(url));
              }
            }
          });
    }
  }

  /**
   * The audience view is only ever made visible here, never hidden.
   */
  private void showAudienceSectionIfNeeded(News pNews) {
    if (pNews.getAudience() != null) {
      mAudienceView.setVisibility(View.VISIBLE);
      mAudienceView.setAudience(pNews.getAudience());
    }
  }

  /**
   * Nothing is added while disableSocialBlock is true. Otherwise the block needs social news and a
   * relevant tag name, and it replaces any earlier block.
   */
  private void showSocialBlockIfNeeded() {
    if (disableSocialBlock) {
      return;
    }
    if (IterUtil.isEmpty(mNews.getSocialnews())
        || ConfigManager.getInstance().getRelevantTagName(mNews) == null) return;

    mSocialContainer.removeAllViews();
    mSocialContainer.setVisibility(View.VISIBLE);
    ArticleSocialNewsHorizontalListRecyclerContainer socialBlock =
        new ArticleSocialNewsHorizontalListRecyclerContainer(getContext());
    // The social list gets a NewsBase built from this article's id and title.
    NewsBase newsBase = new NewsBase(mNews.getId(), mNews.getTitle());
    socialBlock.init(
        getResources().getString(R.string.article_social_title_section),
        getResources().getString(R.string.title_more),
        mNews.getSocialnews(),
        ConfigManager.getInstance().getRelevantTag(mNews),
        newsBase,
        null);
    mSocialContainer.addView(socialBlock);
  }

  private void showSponsoLogo() {
    if (mNews.isSponsor) mSponsoLogo.setVisibility(View.VISIBLE);
    else mSponsoLogo.setVisibility(View.GONE);
  }

  /**
   * Works once per launch intent, because the flag is set back to false before the search, so a
   * reload does not reopen the slideshow. Opens the first MEDIAS block whose first media is not a
   * video embed, starting at index 0.
   */
  private void openDiaporamaFromDeepLinkIfNeeded(List<NewsBlock> pBody) {
    if (!(isAdded()
        && getActivity() != null
        && getActivity().getIntent().getBooleanExtra("arg_launch_diaporama", false))) {
      return;
    }

    getActivity().getIntent().putExtra("arg_launch_diaporama", false);
    for (NewsBlock block : pBody) {
      if (block.getType() == NewsBlock.Type.MEDIAS && !IterUtil.isEmpty(block.getMedias())) {
        if (!block.getMedias().get(0).isVideoEmbed()) {
          SlideShowActivity.openMe(
              getActivity(),
              block.getMedias(),
              0,
              "Article",
              mNews,
              GAScreen.PHOTO_FROM_ENUM.Notification.name());
          break;
        }
      }
    }
  }

  private void setTitle(String text) {
    mTitleView.setText(text);
  }

  /**
   * Called once the body blocks are built; it loads the entity and the linked articles.
   */
  @Override
  public void onBlocksLoaded() {
    loadLinkedElements();
  }

  private Uri getDeeplink() {
    return new Uri.Builder()
        .scheme("android-app")
        .authority(getContext().getPackageName())
        .appendPath(getString(R.string.deeplink_scheme))
        .appendPath("article")
        .appendPath(Long.toString(mNews.getId()))
        .build();
  }

  /**
   * Returns null when there is no article or no URL, so callers skip app indexing.
   */
  private Action getAppIndexingAction() {

    if (mNews == null || TextUtils.isEmpty(mNews.url)) {
      return null;
    }
    String title = mNews.getTitle();
    Uri deeplink = getDeeplink();
    Uri url = Uri.parse(mNews.url);
    return EasyAppIndexingManager.get(getContext()).buildActionView(title, deeplink, url);
  }

  /**
   * Adds the article id and page name to crash reports.
   */
  private void logCrashlytics() {
    if (mNews != null) {
      mCrashlytics.log(getClass().getSimpleName() + " : " + mNews.getId() + " / " + mNews.getTitle());
      mCrashlytics.setCustomKey("Id", mNews.getId());
      mCrashlytics.setCustomKey("Page", getClass().getSimpleName());
    }
  }

  /**
   * Adds a launcher shortcut to the <deeplink_scheme>://article/<id> deeplink, titled with the
   * article title. Failures are only printed.
   */
  public void addDynamicAppShortcut() {

    if (this.getContext() != null) {
      try {
          Uri deepLink =
                  new Uri.Builder()
                          .scheme(getString(R.string.deeplink_scheme))
                          .authority("article")
                          .path(String.valueOf(mNews.getId()))
                          .build();

          ShortcutsUtil.addDynamicShortcuts(
                  this.getContext(),
                  deepLink,
                  R.drawable.historique_article,
                  mNews.getTitle());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Body ads are reloaded on resume only for the visible page.
    if (mVisible && bodyLayout != null) bodyLayout.loadAds();

    // The dedicated-player receiver is registered only between onResume and onPause.
    LocalBroadcastManager.getInstance(getContext())
        .registerReceiver(mShareIntentReceiver, new IntentFilter("action_dedicated"));
  }

  private final BroadcastReceiver mShareIntentReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {

          // From the bar, the dedicated view reaches the bottom edge. From the embed, on phones
          // only, it becomes full height and leaves the action bar's height free at the bottom.
          if (pIntent.getBooleanExtra("extra_from_bar", false)) {
            FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) mDedicatedView.getLayoutParams();
            params.bottomMargin = 0;
            mDedicatedView.setLayoutParams(params);
          } else if (pIntent.getBooleanExtra("extra_from_embed", false)) {
            if (getResources().getBoolean(R.bool.easy_is_tablet)) return;
            TypedValue tv = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
              int actionBarHeight =
                  TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
              FrameLayout.LayoutParams params =
                  (FrameLayout.LayoutParams) mDedicatedView.getLayoutParams();
              params.bottomMargin = actionBarHeight;
              params.height = ViewGroup.LayoutParams.MATCH_PARENT;
              mDedicatedView.setLayoutParams(params);
            }
          }
        }
      };

  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mShareIntentReceiver);
  }

  /**
   * Drives the per-page lifecycle inside the pager. Becoming visible resumes body and header ads
   * and, if the article is loaded, starts tags, the banner, block-ad checks and the shortcut;
   * otherwise it marks that work as pending for onNext. Becoming hidden pauses ads, cancels
   * pending work and closes the block banner.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {

    super.setUserVisibleHint(isVisibleToUser);
    boolean wasVisible = mVisible;
    mVisible = isVisibleToUser;

    if (mVisible) {

      if (bodyLayout != null) {
        bodyLayout.resume();
      }
      if (bannerContainer != null)
        for (int i = 0; i < bannerContainer.getChildCount(); i++) {
          if (bannerContainer.getChildAt(i) instanceof AdManagerAdView) {
            ((AdManagerAdView) bannerContainer.getChildAt(i)).resume();
          }
        }

      if (mNews != null) {
        updateTags();
        loadBanner();
        canLoadInlinePub = true;
        loadNativeAndInreadWhenArticlesLinksVisible();
        tagScrollEvent = true;
        addDynamicAppShortcut();
      } else {
        waitingForNewsToGetReached = true;
      }
    } else {
      if (bodyLayout != null) bodyLayout.pause();
      waitingForNewsToGetReached = false;
      if (bannerContainer != null) {
        for (int i = 0; i < bannerContainer.getChildCount(); i++) {
          if (bannerContainer.getChildAt(i) instanceof AdManagerAdView) {
            ((AdManagerAdView) bannerContainer.getChildAt(i)).pause();
          }
        }
      }

      cleanBannerAndNative();
    }

    // App indexing starts and ends only on a real change of visibility, so repeated hints with the
    // same value do not restart it.
    if (wasVisible != mVisible && isAdded()) {
      Action action = getAppIndexingAction();
      if (action != null) {
        if (mVisible) EasyAppIndexingManager.get(getContext()).start(action);
        else EasyAppIndexingManager.get(getContext()).end(action);
      }
      if (mNews != null && mVisible) logCrashlytics();
    }

    // Screen tags, read history and the rebound impression are sent on every visible hint that
    // finds the article loaded, even when visibility did not change.
    if (mNews != null && isVisibleToUser && isAdded()) {
      tag();
      CacheArticlesRead.getInstance().addArticle(mNews.getId());
      tagReboundsImpression();
    }
  }

  /**
   * Closing the block banner may throw, and any exception is ignored.
   */
  private void cleanBannerAndNative() {
    try {
      if (mBlockBannerContainer != null) mBlockBannerContainer.close();
    } catch (Exception ignored) {

    }
  }

  /**
   * Adds the article id, title, entity name and source dimensions, using empty strings when there
   * is no article. It then sets the seven category dimensions to No and flips each to Yes for any
   * article tag whose id is listed below, returning the same builder for chaining.
   */
  public static GABuilder attachCustomDim(GABuilder pBuilder, News pNews, String pSource) {

    if (pNews == null) {
      pBuilder
          .customDimens(CustomDim.ARTICLE_ID, "")
          .customDimens(CustomDim.ARTICLE_TITLE, "")
          .customDimens(CustomDim.STAR_ASSOCIATED, "")
          .customDimens(CustomDim.ARTICLE_FROM, pSource);
    } else {
      pBuilder
          .customDimens(CustomDim.ARTICLE_ID, pNews.getId() + "")
          .customDimens(CustomDim.ARTICLE_TITLE, pNews.getTitle())
          .customDimens(CustomDim.ARTICLE_FROM, pSource)
          .customDimens(
              CustomDim.STAR_ASSOCIATED, pNews.getEntity() != null && pNews.getEntity().getName() != null
                  ? pNews.getEntity().getName()
                  : "");
    }
    pBuilder
        .customDimens(CustomDim.CAT_10, "No")
        .customDimens(CustomDim.CAT_11, "No")
        .customDimens(CustomDim.CAT_12, "No")
        .customDimens(CustomDim.CAT_13, "No")
        .customDimens(CustomDim.CAT_14, "No")
        .customDimens(CustomDim.CAT_15, "No")
        .customDimens(CustomDim.CAT_34, "No");

    if (pNews != null && !IterUtil.isEmpty(pNews.getTags())) {
      for (Tag t : pNews.getTags()) {
        // Several tags can match and set several dimensions; ids not listed change nothing.
        switch (t.getId()) {
          case 164:
          case 2022:
          case 910:
            pBuilder.customDimens(CustomDim.CAT_10, "Yes");
            break;
          case 272:
          case 2011:
          case 911:
            pBuilder.customDimens(CustomDim.CAT_12, "Yes");
            break;
          case 90:
          case 522:
          case 912:
            pBuilder.customDimens(CustomDim.CAT_13, "Yes");
            break;
          case 280:
          case 589:
          case 913:
            pBuilder.customDimens(CustomDim.CAT_15, "Yes");
            break;
          case 388:
          case 510:
          case 914:
            pBuilder.customDimens(CustomDim.CAT_14, "Yes");
            break;
          case 915:
            pBuilder.customDimens(CustomDim.CAT_34, "Yes");
            break;
          case 55:
          case 2023:
          case 916:
            pBuilder.customDimens(CustomDim.CAT_11, "Yes");
            break;
        }
      }
    }

    return pBuilder;
  }

  /**
   * An article counts as single-image unless some MEDIAS block has more than one media. A block of
   * 3 medias gives News_Classic, while no media blocks or only single-media blocks give
   * News_NoSlideshow; the same name goes to both screen trackers.
   */
  private void tag() {
    boolean isSingleImageArticle = true;
    if (mNews != null && mNews.getBody() != null) {
      for (NewsBlock block : mNews.getBody()) {
        if (block.getType() == NewsBlock.Type.MEDIAS && block.getMedias() != null) {
          if (block.getMedias().size() > 1) {
            isSingleImageArticle = false;
            break;
          }
        }
      }

      attachCustomDim(
              TagManager.ga().screen(isSingleImageArticle ? "News_NoSlideshow" : "News_Classic"),
              mNews,
              mSource)
          .tag();
      BatchUtil.INSTANCE.tagScreen(isSingleImageArticle ? "News_NoSlideshow" : "News_Classic");
    }

    // The Adjust event is sent for any loaded article, even when its body is null and the screen
    // tag above was skipped.
    if (mNews != null) {
      Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_article)));
    }
  }

  // region ADS

  private boolean hasBannerContainerloaded;

  /**
   * Reuses the first child of the header container as the ad view, creating a hidden one on first
   * use, so each visible hint reloads the same view. The request targets the header position, the
   * app version and this article, and results go to the shared bannerListener.
   */
  public void loadBanner() {
    if (getActivity() != null) {
      AdManagerAdView adView;
      if (bannerContainer.getChildCount() == 0) {
        adView = new AdManagerAdView(getActivity());
        adView.setVisibility(View.GONE);
        bannerContainer.addView(adView);
      } else {
        adView = (AdManagerAdView) bannerContainer.getChildAt(0);
      }

      EasyDfpBannerArgs args =
          new EasyDfpBannerArgs(
                  requireContext(), getString(R.string.dfp_ad_unit_article), new AdManagerAdRequest.Builder())
              .prebidAdapter(
                  AdHelper.getPrebidAdapter(
                      requireContext(), R.string.prebid_request_id_article_banner))
              .withCriteo();

      args.addCustomTargeting(
          getString(R.string.dfp_key_target_position),
          getString(R.string.dfp_value_target_header));
      AdHelper.INSTANCE.addAppVersionTarget(args);
      AdHelper.INSTANCE.addTargets(requireContext(), args, mNews);

      EasyDfpBannerAdapter.INSTANCE.loadBanner(adView, args, bannerListener);
    }
  }

  /**
   * Loads the in-body block ad into mBlockBannerContainer, sized 300x250 or fluid, with
   * block-position targeting. A click is tagged as an ad click from the article, and the method
   * needs both the article and a context.
   */
  public void loadNativeAd() {
    if (mNews != null && getContext() != null) {
      EasyDfpBannerArgs args =
          new EasyDfpBannerArgs(
                  requireContext(),
                  getString(R.string.dfp_ad_unit_article),
                  new AdManagerAdRequest.Builder(),
                  new AdSize(300, 250),
                  AdSize.FLUID)
              .withCriteo()
              .prebidAdapter(
                  AdHelper.getPrebidAdapter(
                      requireContext(), R.string.prebid_request_id_article_bottom_rectangle));

      args.addCustomTargeting(
          getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_block));
      AdHelper.INSTANCE.addAppVersionTarget(args);
      AdHelper.INSTANCE.addTargets(requireContext(), args, mNews);


      if (mBlockBannerContainer != null)
        mBlockBannerContainer.loadBanners(
            new EasyBannerListener() {
              @Override
              public void onBannerLoaded(View container) {}

              @Override
              public void onBannerError(View container, Throwable throwable) {}

              @Override
              public void onBannerEvent(View container, String event, String args) {

                AppUtil.openAppEventDeeplink(getContext(), event, args);
              }

              @Override
              public void onBannerClicked(View container) {
                TagManager.ga()
                    .event(Category.CRM, "Clic_Pub")
                    .customDimens(CustomDim.AD_FROM, "Article")
                    .label("Clic_Pub")
                    .tag();
              }

              @Override
              public void onNoBannerToLoad(View container) {}
            },
            args);
    }
  }

  // endregion

  // region theming

  public void applyTheme() {

    // Runs only with a view, an article and tag config. The color is colorPrimaryDark turned into
    // hex and parsed back; a failed parse leaves 0, which skips recoloring. The title, and the
    // linked-articles header if present, take the color.
    View rootView = getView();

    if (rootView != null && mNews != null && ConfigManager.getInstance().configHasTags()) {

      TagTheme tagTheme =
          new TagTheme(
              Integer.toHexString(
                  ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)),
              "",
              "");
      int darkColor = 0;
      try {
        darkColor = ColorUtil.parseColor(tagTheme.getBackgroundColor());
      } catch (IllegalArgumentException e) {
      }
      if (darkColor != 0) {
        if (mTitleView != null) mTitleView.setTextColor(darkColor);

        if (rootView.findViewWithTag(VIEW_TAG_LINKED_ARTICLES) != null) {
          ListingHeader viewById =
              ((ListingHeader) rootView.findViewWithTag(VIEW_TAG_LINKED_ARTICLES));
          if (viewById != null) viewById.getTextViewTitle().setTextColor(darkColor);
        }
      }
    }
  }

  // endregion

  private void loadLinkedElements() {

    // Needs an attached fragment and a loaded article. The entity is always refreshed, the
    // most-viewed list is added only while linked articles are enabled, and the theme is reapplied
    // so a new header gets its color.
    if (!isAdded() || mNews == null) return;

    attachEntity();
    if (!disableLinkedArticle && !IterUtil.isEmpty(mNews.getMostViewedArticles()))
      attachLinkedArticles(mNews.getMostViewedArticles(), null);

    applyTheme();
  }

  /**
   * The entity row is shown only when the entity has a non-empty name, and it is bound with the
   * source Article.
   */
  private void attachEntity() {

    if (mNews.getEntity() != null && !TextUtils.isEmpty(mNews.getEntity().getName())) {
      new EntityViewHolder(mEntity).bind(mNews.getEntity(), "Article");
      mEntity.setVisibility(View.VISIBLE);
    } else {
      mEntity.setVisibility(View.GONE);
    }
  }

  /**
   * Adds a tagged header to the linked container, then fills the article cells below it.
   */
  private void attachLinkedArticles(ArrayList<NewsBase> mostViewedArticles, Parcelable state) {

    ListingHeader headerView = new ListingHeader(getActivity());
    headerView.setTitle(R.string.most_viewed_articles);

    headerView.setTag(VIEW_TAG_LINKED_ARTICLES);

    mAdditionalLayoutContainer.addView(headerView);
    addOrRefreshArticles(new ArrayList<Parcelable>(mostViewedArticles), null);
  }

  private void addOrRefreshArticles(ArrayList<Parcelable> pNewsList, Parcelable pState) {
    if (getActivity() == null) {
      return;
    }

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    if (mArticleContainer == null) {
      // inflate with attachToRoot true returns the root, so mArticleContainer is
      // mAdditionalLayoutContainer and the lookups below search the whole linked container.
      mArticleContainer =
          (ViewGroup)
              inflater.inflate(
                  R.layout.fragment_people_section_news_list, mAdditionalLayoutContainer, true);
    }

    ViewGroup newsContainer;
    Pair<ViewGroup, ViewGroup> columns;
    newsContainer = mArticleContainer.findViewById(R.id.linear_news);

    // Tablets fill two columns, clearing each first; phones clear and fill the single list.
    if (getResources().getBoolean(R.bool.easy_is_tablet)) {
      ViewGroup leftColumn = mArticleContainer.findViewById(R.id.linear_news_left);
      if (leftColumn != null) {
        leftColumn.removeAllViews();
      }
      ViewGroup rightColumn = mArticleContainer.findViewById(R.id.linear_news_right);
      if (rightColumn != null) {
        rightColumn.removeAllViews();
      }
      columns = new Pair<>(leftColumn, rightColumn);
    } else {
      newsContainer.removeAllViews();
      columns = null;
    }

    NewsListVerticalLayoutFragment.inflateCells(
        inflater,
        newsContainer,
        columns,
        pNewsList,
        pState,
        v -> {
          // A click opens ArticleActivity on the tapped article with the whole list and its index,
          // then tags a Bounce event.
          if (v.getTag() instanceof NewsBase) {
            ArticleActivity.openMe(
                (Activity) v.getContext(),
                ((NewsBase) v.getTag()).getId(),
                pNewsList,
                pNewsList.indexOf(v.getTag()),
                getString(R.string.most_viewed_articles),
                "Article");

            TagManager.ga().event(Category.UX, "Bounce").label("Others").tag();
          }
        });
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // Frees Glide's in-memory image cache.
    Glide.get(getContext()).clearMemory();
  }

  /**
   * Holds true while scrolling up and false while scrolling down, and is handed to the floating
   * rebound content.
   */
  MutableLiveData<Boolean> expandRebounds = new MutableLiveData<>();

  /**
   * Delivers the rebound article on the main thread; errors are ignored.
   */
  private class ReboundsSubscriber extends Subscriber<News> {

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable pE) {}

    @Override
    public void onNext(News news) {
      try {
        // The composition is disposed with the view tree's lifecycle. The position passed to
        // getInstance goes to the content together with expandRebounds.
        mReboundView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        FloatingReboundContent.INSTANCE.setContent(
            mReboundView,
            news,
            new BundleManager().from(ArticleFragment.this).extractInt(),
            expandRebounds);

        // If the page is already visible the impression is tagged now; otherwise
        // setUserVisibleHint tags it later.
        reboundsInitiated = true;
        if (mVisible) tagReboundsImpression();

      } catch (Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }
  }
}
