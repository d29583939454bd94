/*
 * Tests EmbedHelper's embed observables. A local oEmbed server is shared by the whole class: it is
 * started once before the tests and stopped after them. The first test points OEmbedApi at that
 * server and reads video, tweet and unknown Instagram embeds. The Giphy test makes no call to
 * OEmbedApi.init and still gets an answer, which shows its embed is built without a request. The
 * await helper subscribes a Recorder and spins the main looper until the observable ends.
 */
package com.gardenor.puresocle.oembed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresoclesdk.api.oembed.OEmbedApi;
import com.gardenor.puresoclesdk.models.oembed.EmbedResponse;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oembed.OEmbedServer;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedHelperTest {

    private static OEmbedServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OEmbedServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void embedsOfTheArticlesComeFromTheOEmbedEndpoints() {
        OEmbedApi.init(ApplicationProvider.getApplicationContext(), server.baseUrl());

        // An article's YouTube player URL is asked for by its watch URL.
        EmbedResponse video = await(EmbedHelper.getOEmbedYTObservable("https://www.youtube.com/embed/demo1002", 360)).value;
        // The player URL goes in, but the returned HTML must still hold the embed path of that
        // video.
        assertTrue(video.getHtml().contains("youtube.com/embed/demo1002"));
        assertEquals(360, video.getWidth());
        // The width 360 comes back as given, and the server supplies the height of 202.
        assertEquals(202, video.getHeight());

        EmbedResponse tweet = await(EmbedHelper.getOEmbedTwitterObservable("https://twitter.com/example/status/1001", 320)).value;
        assertTrue(tweet.getHtml().contains("twitter-tweet"));

        // The Recorder is kept here instead of its value, because the error must be read from it.
        Recorder<EmbedResponse> unknown = await(EmbedHelper.getOEmbedInstagramObservable("https://www.instagram.com/p/none/", 320));
        assertNull(unknown.value);
        // An unknown post ends with an error, not a value: a Retrofit HttpException with status
        // 404.
        assertEquals(404, ((HttpException) unknown.error).code());
    }

    @Test
    public void giphyEmbedsAreBuiltWithoutARequest() {
        EmbedResponse gif = await(EmbedHelper.getEmbedGiphyObservable("https://giphy.com/gifs/demo1005", 300)).value;
        assertNotNull(gif);
        assertTrue(gif.getHtml().contains("i.giphy.com/demo1005.gif"));
        // The requested width of 300 appears as the max-width in the built HTML.
        assertTrue(gif.getHtml().contains("max-width:300px"));
    }

    /**
     * The helper subscribes, then idles the main looper and yields until the Recorder is done or
     * 10 s of wall time have passed. The assertion fails with "no answer" on timeout.
     */
    private static <T> Recorder<T> await(Observable<T> observable) {
        Recorder<T> recorder = new Recorder<>();
        observable.subscribe(recorder);
        long end = System.currentTimeMillis() + 10_000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer", recorder.done);
        return recorder;
    }

    /**
     * Keeps the last value from onNext. It marks done on completion, and on error also keeps the
     * throwable, so a failed call ends the wait early with value left null.
     */
    private static class Recorder<T> extends BaseSubscriber<T> {
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void error(Throwable e) {
            error = e;
            done = true;
        }
    }
}
