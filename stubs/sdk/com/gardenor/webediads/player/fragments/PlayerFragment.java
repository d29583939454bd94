/*
 * Holds the Builder's UI and analytics settings plus the params from setArguments, which must be
 * set before play, since loading reads them. play only marks a request until onCreateView has
 * built the ExoPlayer, which then loads; onDestroyView releases and clears it, so a VAST answer
 * that arrives afterwards is ignored. Loading reads the VAST tag on a background thread and posts
 * the ad and content items back to the main thread; a failed fetch is passed to onDebug and the
 * content plays alone. The listener treats the last item as content and any before it as pre-roll,
 * tags "start" once per step on its first play, drops a pre-roll that fails, and reports stops,
 * ends and other errors to the host. Hits are sent only with a host and analytics ids, and an
 * index below 1 or a null value leaves that entry out.
 */
package com.gardenor.webediads.player.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gardenor.webediads.player.interfaces.PlayerInterface;
import com.gardenor.webediads.player.models.ContentMedia;
import com.gardenor.webediads.player.models.PlayerEvent;
import com.gardenor.webediads.player.models.PlayerParams;
import com.gardenor.webediads.player.models.StepProcess;
import com.gardenor.webediads.player.models.UiConfiguration;
import com.gardenor.webediads.player.models.tags.ga.CustomDimensions;
import com.gardenor.webediads.player.models.tags.ga.CustomMetrics;
import com.gardenor.webediads.player.models.tags.ga.GoogleAnalyticsIds;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which
 * can't be had: plays the content URL with ExoPlayer, after the first media file of the VAST
 * pre-roll fetched from its tag URL, and reports to the host activity through PlayerInterface.
 */
public class PlayerFragment extends Fragment {
    private UiConfiguration uiConfiguration;
    private GoogleAnalyticsIds googleAnalyticsIds;
    private PlayerParams params;
    private PlayerInterface host;
    private ExoPlayer player;
    private StepProcess step = StepProcess.PREROLL;
    private boolean playRequested;
    private boolean stepStarted;

    public static class Builder {
        private UiConfiguration uiConfiguration;
        private GoogleAnalyticsIds googleAnalyticsIds;

        public Builder setUiConfiguration(UiConfiguration uiConfiguration) {
            this.uiConfiguration = uiConfiguration;
            return this;
        }

        public Builder setGoogleAnalyticsIds(GoogleAnalyticsIds googleAnalyticsIds) {
            this.googleAnalyticsIds = googleAnalyticsIds;
            return this;
        }

        public PlayerFragment build() {
            PlayerFragment fragment = new PlayerFragment();
            fragment.uiConfiguration = uiConfiguration;
            fragment.googleAnalyticsIds = googleAnalyticsIds;
            return fragment;
        }
    }

    public void setArguments(PlayerParams params) {
        this.params = params;
    }

    /**
     * Plays the media of the arguments, at once or as soon as the view exists.
     */
    public void play() {
        playRequested = true;
        if (player != null) load();
    }

    /**
     * Duration in seconds of what plays, 0 while unknown.
     */
    public int getDuration() {
        return player == null || player.getDuration() == C.TIME_UNSET ? 0 : (int) (player.getDuration() / 1000);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PlayerInterface) host = (PlayerInterface) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        StyledPlayerView playerView = new StyledPlayerView(requireContext());
        root.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button close = new Button(requireContext());
        close.setText("Close");
        if (uiConfiguration != null) close.setTextColor(uiConfiguration.getCloseButtonColor());
        close.setOnClickListener(v -> {
            if (host == null) return;
            if (step == StepProcess.CONTENT && stepStarted) host.onCloseButtonClicked();
            else host.onCancelLoading();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        player = new ExoPlayer.Builder(requireContext()).build();
        player.addListener(listener);
        playerView.setPlayer(player);
        if (playRequested) load();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
        player = null;
    }

    private void load() {
        ContentMedia media = params.getContentMedia();
        String vastUrl = media.getPrerollVastUrl();
        new Thread(() -> {
            String adUrl = null;
            try {
                if (vastUrl != null) adUrl = firstMediaFile(vastUrl);
            } catch (Exception e) {
                if (host != null) host.onDebug("PlayerFragment", "pre-roll: " + e);
            }
            String ad = adUrl;
            new Handler(Looper.getMainLooper()).post(() -> start(media, ad));
        }).start();
    }

    private static String firstMediaFile(String vastUrl) throws Exception {
        try (InputStream in = new URL(vastUrl).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) return parser.nextText().trim();
            }
        }
        return null;
    }

    private void start(ContentMedia media, String adUrl) {
        if (player == null) return;
        List<MediaItem> items = new ArrayList<>();
        if (adUrl != null) items.add(MediaItem.fromUri(adUrl));
        items.add(MediaItem.fromUri(media.getUrl()));
        step = adUrl != null ? StepProcess.PREROLL : StepProcess.CONTENT;
        player.setMediaItems(items);
        player.prepare();
        player.play();
    }

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            StepProcess next = player.getCurrentMediaItemIndex() == player.getMediaItemCount() - 1
                    ? StepProcess.CONTENT : StepProcess.PREROLL;
            if (next != step) {
                step = next;
                stepStarted = false;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying && !stepStarted) {
                stepStarted = true;
                tag("start", null);
            }
            if (host != null) host.onPlayerEvent(step, isPlaying ? PlayerEvent.Play : PlayerEvent.Pause, null);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state != Player.STATE_ENDED || host == null) return;
            host.onPlayerEvent(step, PlayerEvent.Stop, null);
            tag("complete", null);
            host.onPlayerEnd();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (step == StepProcess.PREROLL && player.getMediaItemCount() > 1) {
                // A pre-roll that fails to play is dropped and the content starts.
                player.removeMediaItem(0);
                player.prepare();
                return;
            }
            tag("error", error.getMessage());
            if (host != null) host.onMainContentVideoError(error.errorCode, 0);
        }
    };

    private void tag(String label, String crashDetails) {
        if (host == null || googleAnalyticsIds == null) return;
        ContentMedia media = params.getContentMedia();
        CustomDimensions dimensions = new CustomDimensions();
        put(dimensions, googleAnalyticsIds.getDimensionsIds().getVideoTitleId(), media.getTitle());
        put(dimensions, googleAnalyticsIds.getDimensionsIds().getVideoPlayingTitleId(),
                step == StepProcess.PREROLL ? "preroll" : media.getTitle());
        put(dimensions, googleAnalyticsIds.getDimensionsIds().getVastUrlId(), media.getPrerollVastUrl());
        put(dimensions, googleAnalyticsIds.getDimensionsIds().getCrashDetailsId(), crashDetails);
        CustomMetrics metrics = new CustomMetrics();
        put(metrics, googleAnalyticsIds.getMetricsIds().getVideoPlayingLengthId(),
                player == null ? null : String.valueOf(player.getCurrentPosition() / 1000));
        host.onTaggingGoogleAnalytics(dimensions, metrics, "UX", step == StepProcess.PREROLL ? "Preroll" : "Video", label);
    }

    private static void put(android.util.SparseArray<String> values, int index, String value) {
        if (index > 0 && value != null) values.put(index, value);
    }
}
