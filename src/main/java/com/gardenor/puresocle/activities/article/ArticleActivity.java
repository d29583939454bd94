/*
 * Shows a news article inside a content fragment, offers a text-size slider, and drives the
 * article's embedded Dailymotion player while sending analytics tags for its events. The content
 * fragment is chosen from the intent's source, and the static openMe/openDiaporama helpers fill
 * the intent that it and showFragmentWithData later read. The text size is kept in its own
 * SharedPreferences file and announced by a local FONT_SIZE_CHANGE broadcast. The player fields
 * (videoToLoad, mCurrentNews, playerFragment) are shared by the player callbacks. onPlayerReady
 * starts playback when a video and an article are both set, and the other callbacks use lastIdTag*
 * and oldPercent so that start and milestone tags are not sent again.
 */
package com.gardenor.puresocle.activities.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.player.PlayerEventsListener;
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment;
import com.gardenor.core.player.model.Error;
import com.gardenor.core.player.model.QualitySource;
import com.gardenor.core.player.model.Video;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.fragments.article.ArticleDeeplinkFragment;
import com.gardenor.puresocle.fragments.article.PagerFragment;
import com.gardenor.puresocle.fragments.article.interfaces.LoadNewsDataInterface;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.LeakUtil;
import com.gardenor.puresocle.utils.PlayerUtil;
import com.gardenor.puresocle.views.base.OnBackPressedListener;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

public class ArticleActivity extends BaseCoordinatorActivity implements LoadNewsDataInterface, PlayerEventsListener {
    public static final String FONT_SIZE_CHANGE = "font_size_change";
    public static final String EXTRA_NEWS_ID_SELECTED = "extra_news_id_selected";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String FONT_SIZE_PREFERENCE = "font_size_preferences";
    public static final String PAGE_CHANGED = "page_changed";
    public static final String FONT_SIZE = "font_size";
    public static final String ACTION_DEDICATED = "action_dedicated";
    public static final String EXTRA_PREVIOUS_POSITION = "extra_previous_position";
    public static final String EXTRA_FROM_BAR = "extra_from_bar";
    public static final String EXTRA_FROM_EMBED = "extra_from_embed";

    public DailymotionPlayerFragment playerFragment;
    /**
     * Id of the last video whose "starts" content tag was sent; -1 means none yet, so the first
     * play of any video is tagged.
     */
    public long lastIdTagContent = -1;
    /**
     * Same as lastIdTagContent, but for the preroll "starts" tag.
     */
    public long lastIdTagPreroll = -1;
    public News mCurrentNews;
    
    /**
     * Host of the current video's URL, passed to every preroll tag; it stays "" until
     * onPlayerReady parses a valid URL.
     */
    private String mVideoHostName = "";
    /**
     * Mode the player was in before its latest change, starting at "embed"; onPlayerModeChanged
     * reads it before overwriting it.
     */
    private String mPreviousMode = "embed";
    public boolean isPlayerReady = false;
    public Media videoToLoad;
    /**
     * Playback percentage at the previous progress callback, used to send each 25/50/75 milestone
     * only when it is first crossed.
     */
    public double oldPercent = 0;
    public boolean switchedToPlayerBar = false;
    public boolean articleWithVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PerformanceTrace.NEWS.startTrace(trace -> Unit.INSTANCE);

        super.onCreate(savedInstanceState);
        activateHomeAsUp();

        CRMManager.get().setShowArticle(this);
        CRMManager.get().setShowPopupRating(this, true);

        // A new player fragment is built on every create, so player state is not carried across a
        // re-creation.
        playerFragment = new DailymotionPlayerFragment();
    }

    @Override
    public Fragment getContentFragment() {
        // The source extra picks the content: "Deeplink" and "Widget" launches get the deeplink
        // fragment, and every other source, including none, gets the pager built from this intent.
        BundleManager bundleManager = new BundleManager().from(getIntent());
        String extractSource = bundleManager.extractSource();

        if ("Deeplink".equals(extractSource) || "Widget".equals(extractSource)) {
            return ArticleDeeplinkFragment.getInstance();
        } else {
            return PagerFragment.getInstance(getIntent());
        }
    }

    @Override
    public void onBackPressed() {
        // In dedicated mode Back only returns the player to embed mode and the activity stays
        // open.
        if (playerFragment.getCurrentMode().equals("dedicated")) {
            playerFragment.switchToMode("embed");
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
            // A content fragment that implements OnBackPressedListener may consume Back by
            // returning true; only a false result lets the activity handle it.
            if (fragment instanceof OnBackPressedListener) {
                if (!((OnBackPressedListener) fragment).onBackPressed()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shows the text-size slider as a popup under the police_size view and dims the content with a
     * foreground until the popup closes.
     */
    public void displayPoliceSizeChooser() {
        boolean easyIsTablet = getResources().getBoolean(R.bool.easy_is_tablet);
        View popupView = LayoutInflater.from(this).inflate(R.layout.cell_police_size_slider, null, false);
        SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.seekbar);
        // Example: the default size 100 gives progress (100 - 80) / 10 = 2, and 125 would give 4
        // by integer division.
        int size = getFontSize(this);
        // Slider steps are 10 units apart, starting at a font size of 80
        int progress = (size - 80) / 10;
        // The change listener is attached after this call, so putting the slider at the stored
        // value neither writes the preference nor sends the zoom tag.
        seekBar.setProgress(progress);

        int width = getResources().getDimensionPixelSize(R.dimen.font_size_switcher_width);
        PopupWindow popup = new PopupWindow(popupView, width, WindowManager.LayoutParams.WRAP_CONTENT);

        Drawable bg = easyIsTablet ? ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_seek_bar) : new ColorDrawable(Color.WHITE);
        popup.setBackgroundDrawable(bg);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        View anchor = findViewById(R.id.police_size);
        int offsetX = 0;
        int offsetY = getResources().getDimensionPixelOffset(R.dimen.font_size_switcher_top_offset);
        popup.showAsDropDown(anchor, offsetX, offsetY);

        final FrameLayout fl = (FrameLayout) findViewById(R.id.easy_home_content_fragment);
        // The original foreground is kept so the dismiss listener can restore it after the dimming
        // overlay below replaces it.
        final Drawable currentForeground = fl.getForeground();

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fl.setForeground(currentForeground);
            }
        });

        fl.setForeground(new ColorDrawable(Color.parseColor("#44333333")));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the inverse of the mapping above: progress 3 stores 3 * 10 + 80 = 110.
                // It runs for every change, whatever fromUser says.
                setFontSize(ArticleActivity.this, (progress * 10) + 80);
                TagManager.ga().event(Category.UX, "zoom").label("news_writing_zoom").tag();
                // The size is stored by the synchronous commit in setFontSize before this
                // broadcast, so receivers that call getFontSize see the new value.
                broadcastSizeChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void broadcastSizeChange() {
        Intent broadcastIntent = new Intent(FONT_SIZE_CHANGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * Returns 100 when no size has been saved yet; the slider treats that as its step 2.
     */
    public static int getFontSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FONT_SIZE_PREFERENCE, MODE_PRIVATE);
        return sp.getInt(FONT_SIZE, 100);
    }

    public static void setFontSize(Context context, int size) {
        SharedPreferences sp = context.getSharedPreferences(FONT_SIZE_PREFERENCE, MODE_PRIVATE);
        sp.edit().putInt(FONT_SIZE, size).commit();
    }

    /**
     * Opens a single article by id, passing no list or index.
     */
    public static void openMe(Activity activity, long newsId, String source) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        new BundleManager()
                .attachId(newsId)
                .attachSource(source)
                .into(intent);
        activity.startActivity(intent);
    }

    /**
     * The list is not put in the intent. It goes into ParcelableDataStore under a fresh random
     * UUID token, and only the token, id and index travel in the extras. An empty title header is
     * left out of the extras.
     */
    public static void openMe(Activity activity, long newsId, ArrayList<Parcelable> parcelableList, int index, String titleHeader, String source) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        String token = UUID.randomUUID().toString();
        ParcelableDataStore.getInstance().setData(token, parcelableList);
        BundleManager attachStoreToken = new BundleManager()
                .attachId(newsId)
                .attachStoreToken(token)
                .attachIndex(index);

        if (!TextUtils.isEmpty(titleHeader)) {
            attachStoreToken.attachTitleHeader(titleHeader);
        }

        attachStoreToken.attachSource(source)
                .into(intent);
        activity.startActivity(intent);
    }

    public static void openMe(Activity activity, long newsId, ArrayList<Parcelable> parcelableList, int index, String source) {
        openMe(activity, newsId, parcelableList, index, "", source);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the options menu each time the activity comes to the front.
        invalidateOptionsMenu();
    }

    /**
     * Opens the article by id with the flag that asks for its slideshow to open at launch.
     */
    public static void openDiaporama(Activity activity, long newsId) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        new BundleManager()
                .attachLaunchDiaporamaFromDeepLink(true)
                .attachId(newsId)
                .into(intent);
        activity.startActivity(intent);
    }

    /**
     * Opens an article from its base id string as the target extra, with no numeric id. A plain
     * Context is enough here.
     */
    public static void openMe(Context context, String newsBaseId) {
        Intent intent = new Intent(context, ArticleActivity.class);
        new BundleManager()
                .attachTarget(newsBaseId)
                .into(intent);
        context.startActivity(intent);
    }

    @Override
    public void showFragmentWithData(ArrayList<Parcelable> parcelables, int currentPosition) {
        if (!isFinishing()) {
            if (currentPosition != -1) {
                new BundleManager()
                        .attachParcelableList(new ArrayList<>(parcelables))
                        .attachIndex(currentPosition)
                        .into(getIntent());
            }
            try {
                // commitAllowingStateLoss lets the swap run after the state has been saved. An
                // IllegalStateException is still reported to Crashlytics instead of crashing the
                // activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.easy_home_content_fragment,
                        PagerFragment.getInstance(getIntent())).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy on the content container, which is still reachable from the
        // view hierarchy at this point.
        LeakUtil.destroy((ViewGroup) findViewById(R.id.easy_home_content_fragment));
    }

    @Override
    public void onVideoPlay() {
        // The "starts" content tag is sent once per video id, and only while the player reports
        // that it is playing; later play events for the same video skip it.
        if (videoToLoad != null && lastIdTagContent != videoToLoad.getId() && playerFragment.isPlaying()) {
            PlayerUtil.INSTANCE.tagVideoContent("starts", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", isMuted(), videoToLoad, mCurrentNews.getEntity());
            lastIdTagContent = videoToLoad.getId();
        } else {
            new StringBuilder().append("onVideoPlay null ").append(mCurrentNews.title).toString();
        }
    }

    @Override
    public void onPlayerBarClose() {
        playerFragment.switchToMode("embed");
    }

    @Override
    public void onPipCloseClick() {

    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    @Override
    public boolean onQualityChanged(QualitySource quality) {
        return false;
    }

    @Override
    public boolean onQualityButtonClick(List<QualitySource> qualities, int currentPos) {
        return false;
    }

    @Override
    public void onVideoProgress(double progress, double duration) {
        if (videoToLoad != null && mCurrentNews != null) {
            // Example: progress 31 of duration 120 gives 25.8, so with oldPercent below 25 it
            // sends play-25. Because of the else-if chain a single callback sends at most one
            // milestone: a jump from 20 to 80 sends only play-25, and oldPercent then becomes 80.
            double p = progress * 100 / duration;
            if (oldPercent < 25 && p > 25) {
                PlayerUtil.INSTANCE.tagVideoContent("play-25", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", isMuted(), videoToLoad, mCurrentNews.getEntity());
            } else if (oldPercent < 50 && p > 50) {
                PlayerUtil.INSTANCE.tagVideoContent("play-50", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", isMuted(), videoToLoad, mCurrentNews.getEntity());
            } else if (oldPercent < 75 && p > 75) {
                PlayerUtil.INSTANCE.tagVideoContent("play-75", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", isMuted(), videoToLoad, mCurrentNews.getEntity());
            }
            oldPercent = p;
        }
    }

    @Override
    public void onVideoComplete() {
        PlayerUtil.INSTANCE.tagVideoContent("finish", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", isMuted(), videoToLoad, mCurrentNews.getEntity());
        // After a video finishes in the player bar, the player goes back to embed mode. In other
        // modes the mode is kept.
        if (playerFragment.getCurrentMode().equals("player_bar")) {
            playerFragment.switchToMode("embed");
        }
    }

    @Override
    public void onVideoError(Error error) {
        error.getMessage();
        PlayerUtil.INSTANCE.tagVideoContent("error", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", isMuted(), videoToLoad, mCurrentNews.getEntity());
    }

    @Override
    public void onPlayerReady() {
        // Marks the player as ready even when nothing is played. Without both a video and an
        // article, it stops the player and marks the article as having no video.
        isPlayerReady = true;
        if (videoToLoad == null || mCurrentNews == null) {
            playerFragment.stop();
            articleWithVideo = false;
            return;
        }
        String preroll = PlayerUtil.INSTANCE.getArticlePreroll(this, mCurrentNews, videoToLoad);
        new StringBuilder().append("videoToLoad ").append(mCurrentNews.title).append(" ").append(PlayerUtil.INSTANCE.retrieveDurationFromMedia(videoToLoad)).append(" ").append(videoToLoad.getDailyMotionId()).toString();
        // The article's video always starts in embed mode, using the preroll chosen for this
        // article and video.
        playerFragment.switchToMode("embed");
        articleWithVideo = true;
        playerFragment.play(new Video(mCurrentNews.title, "", Long.valueOf(PlayerUtil.INSTANCE.retrieveDurationFromMedia(videoToLoad)), videoToLoad.getDailyMotionId(), null, preroll, null), false);

        try {
            // If the URL is malformed, the exception is printed and mVideoHostName keeps its
            // earlier value for the preroll tags.
            mVideoHostName = new URL(videoToLoad.getUrl()).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        new StringBuilder().append("videoToLoad ").append(mCurrentNews.title).append(" ").append(PlayerUtil.INSTANCE.retrieveDurationFromMedia(videoToLoad)).append(" ").append(videoToLoad.getDailyMotionId()).toString();
        // A missing legend is sent as "" in the player-init and VAST-call tags.
        PlayerUtil.INSTANCE.tagPlayerInit(videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article");
        PlayerUtil.INSTANCE.tagVastCall(videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", preroll, PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article");
    }

    @Override
    public void onSetupError(Error error) {
        error.getMessage();
        Toast.makeText(this, getString(R.string.error_video_playing), Toast.LENGTH_SHORT).show();
        // The null check on videoToLoad lets a setup error before any video is chosen still be
        // tagged, with an empty legend.
        PlayerUtil.INSTANCE.tagPlayerError(videoToLoad != null && videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article");
    }

    @Override
    public boolean onPlayerModeChangeIntent(String toMode) {
        return false;
    }

    @Override
    public void onPlayerModeChanged(String mode) {
        // Entering dedicated mode is broadcast with whether the player came from the player bar or
        // from embed. This works because mPreviousMode is updated only at the end.
        if (mode.equals("dedicated")) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_DEDICATED)
                    .putExtra(EXTRA_FROM_BAR, mPreviousMode.equals("player_bar"))
                    .putExtra(EXTRA_FROM_EMBED, mPreviousMode.equals("embed")));
        }
        if (mode.equals("player_bar")) {
            // Once the player has been in the player bar, this flag stays true for the life of the
            // activity.
            switchedToPlayerBar = true;
        }
        mPreviousMode = mode;
    }

    @Override
    public void onPreRollStart() {
        if (videoToLoad != null) {
            // Like the content tag, the preroll "starts" tag is sent once per video id.
            if (lastIdTagPreroll != videoToLoad.getId()) {
                PlayerUtil.INSTANCE.tagPreroll(videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", "starts", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", mVideoHostName, isMuted());
                lastIdTagPreroll = videoToLoad.getId();
            }
        }
    }

    @Override
    public void onPreRollComplete() {
        if (videoToLoad != null) {
            PlayerUtil.INSTANCE.tagPreroll(videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", "finish", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", mVideoHostName, isMuted());
        }
    }

    @Override
    public void onPreRollError(Error error) {
        error.getMessage();
        PlayerUtil.INSTANCE.tagPreroll(videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", "error", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", mVideoHostName, isMuted());
    }

    @Override
    public void onPreRollPause() {

    }

    @Override
    public void onPreRollSkip() {
        if (videoToLoad != null) {
            PlayerUtil.INSTANCE.tagPreroll(videoToLoad.getLegend() != null ? videoToLoad.getLegend() : "", "skip", PlayerUtil.INSTANCE.retrieveCurrentMode(playerFragment), "article", mVideoHostName, isMuted());
        }
        // The player is muted after a skipped preroll, whether or not a video is set.
        playerFragment.setMute(true);
    }

    @Override
    public void onPostRollPreviewShow(int adType) {

    }

    @Override
    public void onPostRollStart(int adType) {

    }

    @Override
    public void onPostRollClick(int adType) {

    }

    @Override
    public void onPostRollClose(int adType) {

    }

    @Override
    public void onPostRollComplete(int adType) {

    }

    @Override
    public void onPostRollPause(int adType) {

    }

    @Override
    public void onPostRollError(int adType, Error error) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onMuteChanged(boolean mute) {

    }

    /**
     * Every tag reads the mute state from the player at the moment the tag is sent.
     */
    private boolean isMuted() {
        return playerFragment.isMute();
    }

    @Override
    public void onVideoNext(Video nextVideo) {

    }

    @Override
    public void onVideoSuggestionClick(Video suggestion) {

    }
}
