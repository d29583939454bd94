/*
 * Plays one media item, choosing between two players in onCreate. A Dailymotion player is used
 * when the media has a Dailymotion id and the force_legacy_player resource is false; otherwise an
 * ad-enabled PlayerFragment is used and given a preroll VAST URL. The media and origin come from
 * the intent extras written by openMe, and the tagging callbacks read both. Each player reports
 * through its own listener methods, which turn playback events into analytics tags, build a
 * streaming tagger on play and hand it pause and stop events on background threads. The ad
 * player's end, error, close and cancel callbacks finish the activity, and onResume and onPause
 * forward lifecycle to the streaming tagger once one exists.
 */
package com.gardenor.puresocle.activities.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.comscore.Analytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.analytics.mediametrie.streaming.EstatStreamingBuilder;
import com.gardenor.core.player.PlayerEventsListener;
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment;
import com.gardenor.core.player.model.PlayerConfig;
import com.gardenor.core.player.model.QualitySource;
import com.gardenor.core.player.model.Video;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.mediametrie.MediametrieTagDelegate;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.PlayerUtil;
import com.gardenor.puresocle.utils.VideoAdsUrl;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.util.application.ShortcutsUtil;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.webediads.player.fragments.PlayerFragment;
import com.gardenor.webediads.player.interfaces.PlayerInterface;
import com.gardenor.webediads.player.models.ContentMedia;
import com.gardenor.webediads.player.models.PlayerEvent;
import com.gardenor.webediads.player.models.PlayerParams;
import com.gardenor.webediads.player.models.StepProcess;
import com.gardenor.webediads.player.models.UiConfiguration;
import com.gardenor.webediads.player.models.tags.ga.CustomDimensions;
import com.gardenor.webediads.player.models.tags.ga.CustomDimensionsIds;
import com.gardenor.webediads.player.models.tags.ga.CustomMetrics;
import com.gardenor.webediads.player.models.tags.ga.CustomMetricsIds;
import com.gardenor.webediads.player.models.tags.ga.GoogleAnalyticsIds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class VideoActivity extends BaseActivity implements PlayerEventsListener, PlayerInterface {

    /**
     * Host part of the media URL, filled in onPlayerReady and sent with each preroll tag. It stays
     * empty if the URL is malformed.
     */
    private String mVideoHostName = "";
    /**
     * Set only on the Dailymotion path. The Dailymotion callbacks and isMuted dereference it.
     */
    private DailymotionPlayerFragment mDailymotionPlayerFragment;
    /**
     * Playback percentage from the previous onVideoProgress call, used to detect crossing the 25,
     * 50 and 75 marks.
     */
    public double oldPercent = 0;
    private Media mMedia;
    private String mOrigin;
    /**
     * Set only on the legacy player path. onPlayerEvent reads its duration when Play arrives.
     */
    private PlayerFragment playerFragment;
    /**
     * Null until the first play event of either player and replaced on each later one, so the
     * lifecycle and pause paths check it first.
     */
    private EstatStreamingBuilder streamingTagger;

    /**
     * Packs the media and origin into the intent extras that onCreate reads back through
     * BundleManager.
     */
    public static void openMe(Context context, Media media, String origin) {
        Intent i = new Intent(context, VideoActivity.class);
        BundleManager bundleManager = new BundleManager();
        bundleManager.attachMedia(media).attachSource(origin).into(i);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        BundleManager bundleManager = new BundleManager().from(this);

        // From here on, mMedia is used without null checks, so the extras are expected to hold a
        // media.
        mMedia = bundleManager.extractMedia();
        mOrigin = bundleManager.extractSource();

        // Registers a launcher shortcut that deep-links to this video under the app's scheme with
        // authority "video" and the media URL as a path. Any failure is only logged, so playback
        // setup continues.
        try {
            ShortcutsUtil.addDynamicShortcuts(this,
                    new Uri.Builder().scheme(getString(R.string.deeplink_scheme)).authority("video").appendPath(mMedia.getUrl()).build(),
                    R.drawable.historique_video,
                    mMedia.getLegend() != null ? mMedia.getLegend() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These dimension and metric ids reach only the legacy player, through its
        // GoogleAnalyticsIds.
        CustomDimensionsIds customDimensionsIds = new CustomDimensionsIds();
        customDimensionsIds.setVideoTitleId(CustomDim.VIDEO_TITLE);
        customDimensionsIds.setVideoPlayingTitleId(CustomDim.VIDEO_PLAYING_TITLE);
        customDimensionsIds.setCrashDetailsId(CustomDim.CRASH_DETAIL);
        customDimensionsIds.setVastUrlId(CustomDim.VAST_URL);
        CustomMetricsIds customMetricsIds = new CustomMetricsIds();
        customMetricsIds.setVideoPlayingLengthId(2);

        // A null Dailymotion id would throw at isEmpty. An empty id, or the resource flag, selects
        // the legacy player.
        if (!getResources().getBoolean(R.bool.force_legacy_player) && !mMedia.getDailyMotionId().isEmpty()) {
            mDailymotionPlayerFragment = new DailymotionPlayerFragment();
            // The player starts in dedicated mode, autoplays muted and has no video list, inside
            // this layout's playerView. Actual playback begins in onPlayerReady.
            PlayerConfig config = new PlayerConfig.Builder()
                    .setStartingMode("dedicated")
                    .setAutoPlay(true)
                    .setMuteAtStart(true)
                    .setUnMuteOnDedicatedOpen(false)
                    .hasVideoList(false, false)
                    .setDedicatedView((PlayerContainerView) findViewById(R.id.playerView))
                    .build();
            // This activity is the listener, so onPlayerReady and the other Dailymotion callbacks
            // below arrive here.
            mDailymotionPlayerFragment.initPlayer(config, this, getSupportFragmentManager());
        } else {
            PlayerFragment.Builder playerBuilder = new PlayerFragment.Builder();
            PlayerParams playerParams = new PlayerParams();
            // The numeric id is sent as a string, and a null legend becomes an empty title.
            ContentMedia mediaDescription = new ContentMedia(Long.toString(mMedia.getId()), mMedia.getUrl(), mMedia.getLegend() != null ? mMedia.getLegend() : "");
            mediaDescription.setPrerollVastUrl(VideoAdsUrl.getVideoPreRollAdsURL(this));

            playerParams.setContentMedia(mediaDescription);
            playerBuilder.setUiConfiguration(new UiConfiguration.Builder(this)
                    .setCloseButtonColor(R.color.webediads_player_close_button_color)
                    .build());
            playerBuilder.setGoogleAnalyticsIds(new GoogleAnalyticsIds(customDimensionsIds, customMetricsIds));
            playerFragment = playerBuilder.build();

            // commit() only schedules the transaction, so setArguments and play run before the
            // fragment is attached.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, playerFragment, "")
                    .commit();

            playerFragment.setArguments(playerParams);
            playerFragment.play();
        }
        // The screen is tagged once per creation on both paths. notifyUxActive is paired with
        // notifyUxInactive in finish.
        tagScreenVideoGA();
        Analytics.notifyUxActive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lifecycle forwards are skipped until a play event has created the tagger.
        if(streamingTagger != null)
            streamingTagger.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(streamingTagger != null)
            streamingTagger.onActivityPause();
    }

    /**
     * These legacy-player callbacks for error, end, close and cancel all end the screen.
     */
    @Override
    public void onMainContentVideoError(int code, int extra) {
        finish();
    }

    @Override
    public void onPlayerEnd() {
        finish();
    }

    @Override
    public void onCloseButtonClicked() {
        finish();
    }

    @Override
    public void onCancelLoading() {
        finish();
    }

    @Override
    public void onPlayerEvent(StepProcess step, PlayerEvent event, Bundle extras) {
        // The tagger is built on Play; before that, Pause and Stop have nothing to report.
        if(streamingTagger == null && event != PlayerEvent.Play) return;
        switch (event) {
            case Play:
                // Each Play builds a new tagger using the legacy player's duration, replacing any
                // earlier one.
                streamingTagger = MediametrieTagDelegate.INSTANCE.streaming(getApplicationContext(), mMedia, mOrigin, playerFragment.getDuration());
                // Each notification runs on its own new thread, keeping tagging work off the
                // calling thread.
                new Thread(() -> {
                    streamingTagger.notifyPlay();
                }).start();
                break;
            case Pause:
                new Thread(() -> {
                    streamingTagger.notifyPause();
                }).start();
                break;
            case Stop:
                new Thread(() -> {
                    streamingTagger.notifyStop();
                }).start();
                break;
        }
    }

    @Override
    public void onTaggingGoogleAnalytics(CustomDimensions customDimensions, CustomMetrics customMetrics, String category, String action, String labelEvent) {
        // Before the event is sent, the player-supplied dimensions are extended with this media's
        // title, format, theme, entity and origin.
        completeCustomDimensions(customDimensions, mMedia);
        TagManager.ga().event(Category.fromName(category), action).label(labelEvent).customDimens(customDimensions).metrics(customMetrics).tag();
    }

    /**
     * Tags the "Video" screen through both TagManager and BatchUtil.
     */
    protected void tagScreenVideoGA() {

        CustomDimensions customDimensions = new CustomDimensions();
        completeCustomDimensions(customDimensions, mMedia);
        TagManager.ga().screen("Video").customDimens(customDimensions).tag();
        BatchUtil.INSTANCE.tagScreen("Video");
    }

    /**
     * Writes only non-empty values, so any key already in customDimens is kept unless this media
     * supplies a value for it.
     */
    private void completeCustomDimensions(CustomDimensions customDimens, Media media) {
        String legend;
        String tag = "";
        String entity = "";
        String prefixEntity = "";

        if (!TextUtils.isEmpty(media.getLegend())) {
            legend = media.getLegend();
            customDimens.put(CustomDim.VIDEO_TITLE, legend);
        }
        // When the id is not positive, a non-empty URL overrides the legend as the title. For
        // example, id 0, legend "Clip" and url "u" store "u".
        if (media.getId() <= 0 && !TextUtils.isEmpty(media.getUrl())) {
            legend = media.getUrl();
            customDimens.put(CustomDim.VIDEO_TITLE, legend);
        }

        // The subtype is turned into a string first, so a null object subtype becomes "null"
        // instead of being skipped.
        if (!TextUtils.isEmpty("" + media.getMediaSubType())) {
            customDimens.put(CustomDim.VIDEO_FORMAT, "" + media.getMediaSubType());
        }

        // Each listed tag id maps to a theme label, and later tags overwrite earlier ones. For
        // example, tags [55, 913] end as "Sport", while unlisted ids leave tag unchanged.
        if (media.getTags() != null) {
            for (Tag t : media.getTags()) {
                switch (t.getId()) {
                    case 913:
                        tag = "Sport";
                        break;
                    case 916:
                        tag = "Gaming";
                        break;
                    case 55:
                        tag = "Beauty";
                        break;
                    case 912:
                        tag = "Buzz";
                        break;
                    case 280:
                        tag = "Music";
                        break;
                    case 90:
                        tag = "Cinema";
                        break;
                    case 40:
                        tag = "News";
                        break;
                    case 914:
                        tag = "Music";
                        break;
                    case 911:
                        tag = "Cinema Serie";
                        break;
                    case 388:
                        tag = "TV";
                        break;
                    case 910:
                        tag = "Youtubers";
                        break;
                    case 272:
                        tag = "Mode";
                        break;
                    case 164:
                        tag = "Kingship";
                        break;
                    case 915:
                        tag = "TV";
                        break;
                }
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            customDimens.put(CustomDim.VIDEO_THEME, tag);
        }

        // Only the first entity counts, written as id_name. For example, id 12 named "Foo" gives
        // "12_Foo".
        if (!IterUtil.isEmpty(media.getEntities()) && media.getEntities().get(0) != null) {
            prefixEntity = media.getEntities().get(0).getId() + "_";
            entity = prefixEntity + media.getEntities().get(0).getName();
        }

        if (!TextUtils.isEmpty(entity)) {
            customDimens.put(CustomDim.VIDEO_RELATED_ENTITY, entity);
        }

        // The origin passed to openMe is recorded as the display context when it is non-empty.
        if (!TextUtils.isEmpty(mOrigin)) {
            customDimens.put(CustomDim.VIDEO_DISPLAY_CONTEXT, mOrigin);
        }
    }

    @Override
    public String getAdvertisingId() {
        return ConfigManager.getInstance().getUUID();
    }

    @Override
    public Boolean isAdvertisingOptOut() {
        return ConfigManager.getInstance().getIsLimitAdTrackingEnabled();
    }

    /**
     * Each call to finish also sends the inactive notice that pairs with notifyUxActive in
     * onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        Analytics.notifyUxInactive();
    }

///////////////////////////// Dailymotion ///////////////////////////////////////////////

    @Override
    public void onPlayerReady() {
        String prerollId;

        // mOrigin must be non-null here. "People" selects the star-page preroll, and any other
        // origin selects the video-tab one.
        if (mOrigin.equals("People"))
            prerollId = PlayerUtil.INSTANCE.getStarPagePreroll(this, mMedia);
        else
            prerollId = PlayerUtil.INSTANCE.getVideoTabPreroll(this, mMedia);


        // The video is built from the legend as title, the duration from the media, the
        // Dailymotion id and the chosen preroll; the other fields are empty or null.
        mDailymotionPlayerFragment.play(new Video(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                "",
                PlayerUtil.INSTANCE.retrieveDurationFromMedia(mMedia),
                mMedia.getDailyMotionId(),
                null,
                prerollId,
                null
        ), false);

        // A malformed URL is only logged and leaves mVideoHostName empty for the preroll tags.
        try {
            URL mURL = new URL(mMedia.getUrl());
            mVideoHostName = mURL.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        PlayerUtil.INSTANCE.tagPlayerInit(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin
        );
        PlayerUtil.INSTANCE.tagVastCall(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                prerollId,
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin
        );
    }

    @Override
    public void onSetupError(com.gardenor.core.player.model.Error error) {
        // The setup failure is tagged with the current player mode before the screen closes.
        PlayerUtil.INSTANCE.tagPlayerError(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin
        );
        finish();
    }

    @Override
    public void onPlayerModeChanged(String mode) {
        // Only the "hidden" mode ends the activity; other modes are ignored.
        if (mode.equals("hidden"))
            finish();
    }



    /**
     * These interface callbacks do nothing beyond returning a fixed null or false.
     */
    @Override
    public Fragment getAdditionalLayout(StepProcess stepProcess) {
        return null;
    }

    @Override
    public void onExtraDataNeeded(String extraId) {
    }

    @Override
    public boolean onPlayerModeChangeIntent(String newMode) {
        return false;
    }

    @Override
    public boolean onQualityButtonClick(List<QualitySource> qualityList, int currentQualityIndex) {
        return false;
    }

    @Override
    public boolean onQualityChanged(QualitySource selectedQuality) {
        return false;
    }

    @Override
    public void onDebug(String tag, String content) {

    }

    @Override
    public void onPreRollSkip() {
        // Preroll tags carry the legend, the event name, the player mode, the origin, the host
        // saved in onPlayerReady and the mute state.
        PlayerUtil.INSTANCE.tagPreroll(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                "skip",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                mVideoHostName,
                isMuted()
        );
        // After a skip the player is muted.
        mDailymotionPlayerFragment.setMute(true);
    }

    @Override
    public void onPreRollError(com.gardenor.core.player.model.Error error) {
        PlayerUtil.INSTANCE.tagPreroll(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                "error",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                mVideoHostName,
                isMuted()
        );
    }

    @Override
    public void onPreRollComplete() {
        PlayerUtil.INSTANCE.tagPreroll(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                "finish",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                mVideoHostName,
                isMuted()
        );
    }

    @Override
    public void onPreRollStart() {
        PlayerUtil.INSTANCE.tagPreroll(
                (mMedia.getLegend() != null ? mMedia.getLegend() : ""),
                "starts",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                mVideoHostName,
                isMuted()
        );
    }

    @Override
    public void onVideoPlay() {
        // Each play on the Dailymotion path builds a fresh tagger, with the duration cast to int.
        streamingTagger = MediametrieTagDelegate.INSTANCE.streaming(getApplicationContext(), mMedia, mOrigin, (int) mDailymotionPlayerFragment.getDuration());
        // This thread catches and logs any tagging exception, unlike the legacy path's threads.
        new Thread(() -> {
            try {
                if(streamingTagger != null)
                    streamingTagger.notifyPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // getEntities must be non-null. The first entity, or null when the list is empty, goes
        // with the content tag.
        PlayerUtil.INSTANCE.tagVideoContent(
                "starts",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                isMuted(),
                mMedia,
                mMedia.getEntities().size() > 0 ? mMedia.getEntities().get(0) : null
        );

    }

    @Override
    public void onPreRollPause() {}

    @Override
    public void onVideoProgress(double seconds, double duration) {

        // Percent of the duration played. For example, 30 s of 120 s gives 25.0, which is not
        // above 25 and so tags nothing yet. A zero duration yields infinity or NaN.
        double percent = (100f * seconds / duration);

        // Each call tags at most one mark, the first matching in 25, 50, 75 order. A jump from 10
        // to 60 sends only play-25, and since oldPercent is then 60, play-50 is not sent later.
        // Seeking back below a mark lets it fire again.
        if (oldPercent < 25 && percent > 25) {
            PlayerUtil.INSTANCE.tagVideoContent(
                    "play-25",
                    PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                    mOrigin,
                    isMuted(),
                    mMedia,
                    mMedia.getEntities().size() > 0 ? mMedia.getEntities().get(0) : null
            );
        } else if (oldPercent < 50 && percent > 50) {
            PlayerUtil.INSTANCE.tagVideoContent(
                    "play-50",
                    PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                    mOrigin,
                    isMuted(),
                    mMedia,
                    mMedia.getEntities().size() > 0 ? mMedia.getEntities().get(0) : null
            );
        } else if (oldPercent < 75 && percent > 75) {
            PlayerUtil.INSTANCE.tagVideoContent(
                    "play-75",
                    PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                    mOrigin,
                    isMuted(),
                    mMedia,
                    mMedia.getEntities().size() > 0 ? mMedia.getEntities().get(0) : null
            );
        }
        // Stored after every call, including backward seeks, so the next comparison starts from
        // this value.
        oldPercent = percent;
    }

    @Override
    public void onVideoPause() {
        // Copied to a local so the thread uses the tagger that was current at pause time, even if
        // a later play replaces the field.
        final EstatStreamingBuilder tagger = streamingTagger;
        if (tagger != null)
            new Thread(() -> tagger.notifyPause()).start();
    }

    @Override
    public void onVideoComplete() {
        // Completion is only tagged here; unlike the legacy player's end, it does not close the
        // activity.
        PlayerUtil.INSTANCE.tagVideoContent(
                "finish",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                isMuted(),
                mMedia,
                mMedia.getEntities().size() > 0 ? mMedia.getEntities().get(0) : null
        );
    }

    @Override
    public void onVideoError(com.gardenor.core.player.model.Error error) {
        // Playback errors are tagged, but the activity stays open.
        PlayerUtil.INSTANCE.tagVideoContent(
                "error",
                PlayerUtil.INSTANCE.retrieveCurrentMode(mDailymotionPlayerFragment),
                mOrigin,
                isMuted(),
                mMedia,
                mMedia.getEntities().size() > 0 ? mMedia.getEntities().get(0) : null
        );

    }

    @Override
    public void onVideoSuggestionClick(Video video) {}

    @Override
    public void onVideoNext(Video video) {}

    @Override
    public void onPostRollComplete(int postRollNumber) {}

    @Override
    public void onPostRollError(int postRollNumber, com.gardenor.core.player.model.Error error) {}

    @Override
    public void onPostRollStart(int postRollNumber) {}

    @Override
    public void onPostRollPause(int postRollNumber) {}

    @Override
    public void onPostRollClick(int postRollNumber) {}

    @Override
    public void onPostRollClose(int postRollNumber) {}

    @Override
    public void onPostRollPreviewShow(int postRollNumber) {}

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {}

    @Override
    public void onPipCloseClick() {

    }

    @Override
    public void onPlayerBarClose() {}

    @Override
    public void onMuteChanged(boolean isMuted) {}

    /**
     * Valid only on the Dailymotion path, where mDailymotionPlayerFragment is set.
     */
    private boolean isMuted() {
        return mDailymotionPlayerFragment.isMute();
    }
}
