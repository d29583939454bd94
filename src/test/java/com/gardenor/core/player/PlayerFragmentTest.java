/*
 * Plays real media through the ExoPlayer-backed player fragment under Robolectric. The media is a
 * generated three-second WAV file, played from disk or served by an in-process HTTP server, and in
 * one test it is reached through a VAST document. setUp puts two player containers and a player
 * bar in a fresh activity. Each test calls startPlayer, which builds the fragment, registers the
 * recording Listener, idles the looper and issues the test's play call from the onPlayerReady
 * hook. runUntil advances fake looper time until the Listener has seen the awaited event; the
 * assertions then check the recorded event order, the current video and which container holds the
 * player's root view.
 */
package com.gardenor.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenor.core.player.exoplayer.ExoPlayerFragment;
import com.gardenor.core.player.model.PlayerConfig;
import com.gardenor.core.player.model.QualitySource;
import com.gardenor.core.player.model.Video;
import com.gardenor.core.player.model.VideoQuality;
import com.gardenor.core.player.view.PlayerBarView;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.core.playerwrapper.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerFragmentTest {
    /**
     * JUnit deletes these files after each test; wav() takes a new file from it on every call.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppCompatActivity activity;
    /**
     * Holds the player's root view while in embed mode, which is where a freshly started player
     * puts it.
     */
    private PlayerContainerView embedView;
    /**
     * Holds the root view in dedicated mode; closing the dedicated view moves it back to
     * embedView.
     */
    private PlayerContainerView dedicatedView;
    private PlayerBarView playerBarView;
    /**
     * Assigned by startPlayer; the onReady lambdas read this field when they run, by which time it
     * is set.
     */
    private ExoPlayerFragment fragment;
    /**
     * JUnit builds a new test instance per test, so each test starts with empty recordings.
     */
    private final Listener listener = new Listener();
    /**
     * Stays null until serve is first called; tearDown only stops it when it exists.
     */
    private HttpServer server;

    /**
     * Robolectric's activities are bound to no display on SDK 35, so getDisplay() throws; this one
     * answers the window's display, as an activity on a device does.
     */
    public static class TestActivity extends AppCompatActivity {
        @Override
        public Display getDisplay() {
            return getWindowManager().getDefaultDisplay();
        }
    }

    /** Records the callbacks of the player. */
    private static class Listener implements PlayerEventsListener {
        /**
         * Tags are appended in callback order, and tests compare the whole list, so recording
         * another kind of event here changes every expected list.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Only positions are kept; the duration argument is dropped.
         */
        final List<Double> progress = new ArrayList<>();
        List<QualitySource> qualities;
        /**
         * Stays -1 until the quality button has been clicked and reported.
         */
        int qualityIndex = -1;
        QualitySource chosenQuality;
        /**
         * Set by startPlayer before initPlayer, so it is in place before the ready callback can
         * fire.
         */
        Runnable onReady;

        @Override
        public void onPlayerReady() {
            // Null when a test passes no start action, as the mode test does.
            if (onReady != null) onReady.run();
        }

        @Override
        public void onPlayerModeChanged(String mode) {
            events.add("mode:" + mode);
        }

        @Override
        public void onFullscreenChanged(boolean fullscreen) {
            events.add("fullscreen:" + fullscreen);
        }

        @Override
        public void onVideoPlay() {
            events.add("play");
        }

        @Override
        public void onVideoProgress(double position, double duration) {
            progress.add(position);
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onPostRollPreviewShow(int postRollIndex) {
            events.add("preview:" + postRollIndex);
        }

        @Override
        public void onPostRollStart(int postRollIndex) {
            events.add("postroll:" + postRollIndex);
        }

        @Override
        public boolean onQualityButtonClick(List<QualitySource> sources, int currentIndex) {
            qualities = sources;
            qualityIndex = currentIndex;
            // The quality test relies on this returning false: after the click it finds the
            // fragment's own choice dialog and sees the chosen source applied.
            return false;
        }

        @Override
        public boolean onQualityChanged(QualitySource qualitySource) {
            chosenQuality = qualitySource;
            return false;
        }
    }

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it has a window before
        // the layout is set.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        embedView = new PlayerContainerView(activity);
        embedView.setId(View.generateViewId());
        dedicatedView = new PlayerContainerView(activity);
        dedicatedView.setId(View.generateViewId());
        playerBarView = new PlayerBarView(activity);
        // Both containers get full width and a fixed 300-pixel height, stacked vertically; the bar
        // is added last.
        layout.addView(embedView, LinearLayout.LayoutParams.MATCH_PARENT, 300);
        layout.addView(dedicatedView, LinearLayout.LayoutParams.MATCH_PARENT, 300);
        layout.addView(playerBarView);
        activity.setContentView(layout);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /**
     * autoPlay is passed straight into the config, and Cast support is turned off. The start
     * action is stored before initPlayer so that the ready callback finds it.
     */
    private void startPlayer(boolean autoPlay, Runnable onReady) {
        listener.onReady = onReady;
        fragment = new ExoPlayerFragment();
        fragment.initPlayer(new PlayerConfig.Builder()
                .setAutoPlay(autoPlay)
                .setEnableChromeCast(false)
                .setEmbedView(embedView)
                .setDedicatedView(dedicatedView)
                .setPlayerBarView(playerBarView)
                .build(), listener, activity.getSupportFragmentManager());
        // Runs the work that initPlayer posted to the main looper, such as fragment transactions.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, in steps of fake time, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // The 20-second limit uses wall-clock time, not the fake clock that each loop advances.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // The real 1 ms sleep lets work on other threads, such as media loading, progress
            // between fake-time steps.
            Thread.sleep(1);
        }
    }

    /** Three seconds of 8 kHz A-law mono: a file ExoPlayer reads and times without any decoder. */
    private File wav() throws IOException {
        // 8000 samples a second for 3 seconds is 24,000 samples, one byte each because the audio
        // is 8-bit mono.
        int samples = 3 * 8000;
        // The header is 44 bytes: 12 for RIFF, size and WAVE; 24 for the fmt chunk header and its
        // 16-byte body; 8 for the data chunk header.
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 44 + 24,000 - 8 = 36 + 24,000 =
        // 24,036.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        // Format tag 6 with 1 channel at 8000 Hz. The byte rate is 8000 (8000 × 1 channel × 1
        // byte), the block align is 1 and each sample is 8 bits.
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 6).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        // The sample bytes after the header are left as the zeros that allocate provides.
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * The first call starts one loopback server, and port 0 lets the system pick a free port. Each
     * call adds a context; reusing a path makes createContext throw IllegalArgumentException.
     */
    private String serve(String path, byte[] body) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext(path, exchange -> {
            // The Content-Length header is set to the body's exact size before the body is
            // written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void playsLocalFileAndReportsPlayProgressAndCompletion() throws Exception {
        String url = Uri.fromFile(wav()).toString();
        startPlayer(true, () -> fragment.play(url, "Title", null, 3L, false));

        runUntil(() -> listener.events.contains("complete"));

        assertEquals(Arrays.asList("mode:embed", "play", "complete"), listener.events);
        assertTrue(listener.progress.size() >= 2);
        assertTrue(listener.progress.get(listener.progress.size() - 1) >= 1.0);
    }

    @Test
    public void postRollIsReadFromTheVastServedLocallyAndPlaysAfterTheVideo() throws Exception {
        // The post-roll media is served over HTTP so that the VAST MediaFile can point to a real
        // URL.
        String media = serve("/postroll.wav", Files.readAllBytes(wav().toPath()));
        // AdParameters carries "acvisionvideo=" followed by this HTML-escaped JSON. The assertions
        // expect movieTitle to become the title, the rest of title after it to become the
        // subtitle, and thumb to become the thumbnail.
        String payload = "{&quot;movieTitle&quot;:&quot;Dune&quot;,&quot;title&quot;:&quot;Dune Trailer 2&quot;,"
                + "&quot;thumb&quot;:&quot;thumb.jpg&quot;,&quot;dailymotionId&quot;:&quot;x8abc&quot;}";
        // An inline VAST 3.0 ad with one three-second linear creative. The media URL sits in
        // CDATA, so characters such as & in it stay valid XML.
        String vast = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><AdSystem>local</AdSystem><Creatives><Creative><Linear>"
                + "<Duration>00:00:03</Duration>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"audio/wav\" width=\"1\" height=\"1\"><![CDATA[" + media
                + "]]></MediaFile></MediaFiles>"
                + "<AdParameters><![CDATA[acvisionvideo=" + payload + "]]></AdParameters>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        String vastUrl = serve("/vast.xml", vast.getBytes(StandardCharsets.UTF_8));
        String url = Uri.fromFile(wav()).toString();
        // Autoplay is off, so the main video waits paused. vastUrl is the last constructor
        // argument.
        startPlayer(false, () -> fragment.play(new Video("Main", null, 3L, url, null, null, vastUrl), false));

        // Paused, the player waits for the post-roll, which shows its preview once read.
        runUntil(() -> listener.events.contains("preview:0"));
        // Resuming plays the main video; when it completes, the post-roll at index 0 starts.
        fragment.resume();
        runUntil(() -> listener.events.contains("postroll:0"));

        Video postRoll = fragment.getCurrentVideo();
        // isPostRoll returns a Boolean, so the check compares against Boolean.TRUE; a null result
        // fails it.
        assertEquals(Boolean.TRUE, postRoll.isPostRoll());
        assertEquals("Dune", postRoll.getTitle());
        assertEquals("Trailer 2", postRoll.getSubTitle());
        assertEquals("thumb.jpg", postRoll.getThumbnail());
        assertEquals(media, postRoll.getSources().get(0).getUrlSource());
    }

    @Test
    public void switchesModesAndGoesFullscreenWhenTurnedInDedicatedMode() {
        startPlayer(true, null);
        View root = fragment.getRootView();
        assertEquals(embedView, root.getParent());

        // A click on the embedded player asks for the dedicated mode.
        root.findViewById(R.id.playerContainer).performClick();
        // Lets the mode switch posted by the click run before its parent is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(dedicatedView, root.getParent());

        // Copies the current configuration and sets only the orientation. Passing it straight to
        // the fragment stands for a rotation, and in dedicated mode it should produce
        // fullscreen:true.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        fragment.onConfigurationChanged(landscape);

        fragment.switchToMode(PlayerFragment.PLAYER_BAR);
        assertEquals(View.VISIBLE, playerBarView.getVisibility());
        // In player-bar mode the root sits in some container other than embedView; the test does
        // not pin down which one.
        assertTrue(root.getParent() instanceof PlayerContainerView && root.getParent() != embedView);

        fragment.switchToMode(PlayerFragment.HIDDEN);
        assertEquals(View.GONE, playerBarView.getVisibility());

        // Closing the dedicated view falls back to the embedded one.
        fragment.switchToMode(PlayerFragment.DEDICATED);
        root.findViewById(R.id.closeDedicatedButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(embedView, root.getParent());

        // Landscape is never undone, yet closing the dedicated view reports fullscreen:false just
        // before returning to embed.
        assertEquals(Arrays.asList("mode:embed", "mode:dedicated", "fullscreen:true", "mode:player_bar",
                "mode:hidden", "mode:dedicated", "fullscreen:false", "mode:embed"), listener.events);
    }

    @Test
    public void qualitiesAreOfferedFromHighestToLowestAndTheChoiceIsApplied() throws Exception {
        String url = Uri.fromFile(wav()).toString();
        List<QualitySource> sources = Arrays.asList(
                new QualitySource(url, VideoQuality.QUALITY_360P),
                new QualitySource(url, VideoQuality.QUALITY_1080P),
                new QualitySource(url, VideoQuality.QUALITY_720P60));
        startPlayer(true, () -> fragment.play(new Video("Title", null, 3L, sources, null, null, null, null), false));
        // Waits for playback, so that the quality button acts on the loaded sources.
        runUntil(() -> listener.events.contains("play"));

        fragment.getRootView().findViewById(R.id.qualityButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(sources.get(1), sources.get(2), sources.get(0)), listener.qualities);
        assertEquals(VideoQuality.QUALITY_1080P, listener.qualities.get(listener.qualityIndex).getQuality());
        // Each choice is a RadioButton inside the latest dialog's choices group, in the order
        // offered.
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.choices);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) titles.add(((RadioButton) choices.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("1080p", "720p 60fps", "360p"), titles);
        // The current quality, 1080p, is the one preselected.
        assertTrue(((RadioButton) choices.getChildAt(0)).isChecked());

        // The third choice is 360p, which is sources.get(0); validating applies it and reports it
        // to the listener.
        choices.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choiceValidate).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(sources.get(0), listener.chosenQuality);
    }
}
