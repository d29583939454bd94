/*
 * Runs the SDK's observable cache against a local content server, started once for the class, with
 * Api pointed at it before each test. Each request goes through ObservableCache.get() and is
 * subscribed with a recorder built on BaseSubscriber. The main looper is then pumped until the
 * answer or the error arrives. Tests cover the home feed with and without a last-seen header,
 * reuse and forced refresh of cached observables, article parsing and in-read insertion, search
 * totals, and paging past the end. They also cover 404 errors, which must not be cached, and the
 * order of answers in CacheCache when a forced refresh overlaps an older request.
 */
package com.gardenor.puresoclesdk.api.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.puresoclesdk.model.object.search.Search;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObservableCacheTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointApiAtServer() {
        // Both base urls point at the same server. Api is set up again before each test so every
        // request in it goes to this server.
        Api.init(ApplicationProvider.getApplicationContext(), server.baseUrl(), server.baseUrl());
    }

    @Test
    public void homeFeedHasAHeaderOnlyWithLastSeenAndIsCachedPerParams() {
        PureSocleApiRequestParams params = params();
        params.platform = "android";
        params.nbMax = 4;
        params.page = 1;
        // Four items from page 1 give ids 1001 to 1004. With lastSeen unset the feed has no
        // header.
        FeedHome<NewsBase> home = await(ObservableCache.get().getHome(params)).value;
        assertEquals(List.of(1001L, 1002L, 1003L, 1004L), ids(home.getNews()));
        assertNull(home.getHeader());
        assertEquals(2, home.getTeasers().size());
        assertEquals("Son successeur est connu", home.getTeasers().get(1).getSubtitle());
        assertEquals(1003L, home.getAudience().getId());
        assertEquals(4, home.getAudience().getChannels().size());

        // Setting lastSeen adds a header titled "Depuis hier" listing five ids, while the page
        // itself still holds four.
        params.lastSeen = "yesterday";
        FeedHome<NewsBase> sinceYesterday = await(ObservableCache.get().getHome(params)).value;
        assertEquals("Depuis hier", sinceYesterday.getHeader().getTitle());
        assertEquals(List.of(1001L, 1002L, 1003L, 1004L, 1005L), ids(sinceYesterday.getHeader().getDatas()));

        // A loaded entry is served again from the cache until a forced refresh replaces it.
        Observable<FeedHome<NewsBase>> cached = ObservableCache.get().getHome(params);
        assertSame(cached, ObservableCache.get().getHome(params));
        params.forceRefresh = true;
        assertNotSame(cached, ObservableCache.get().getHome(params));
    }

    @Test
    public void articleById() {
        PureSocleApiRequestParams params = params();
        params.id = 1001;
        News news = await(ObservableCache.get().getNews(params)).value;
        assertEquals("Léa Martin annonce une grande tournée pour l'automne", news.getTitle());
        assertEquals("#ffffff", news.getTags().get(0).getTheme().getTitleColor());
        assertEquals("Dumas", news.getAuthor().getLastname());
        assertEquals("Chanteuse", news.getEntity().getBiography().getJob());
        List<NewsBlock.Type> types = new ArrayList<>();
        for (NewsBlock block : news.getBody()) types.add(block.getType());
        assertEquals(List.of(NewsBlock.Type.HEADER_IMAGE, NewsBlock.Type.INTRO, NewsBlock.Type.DATE, NewsBlock.Type.TEXT,
                NewsBlock.Type.MEDIAS, NewsBlock.Type.SOCIAL, NewsBlock.Type.TEXT, NewsBlock.Type.AUTHOR,
                NewsBlock.Type.FOLDER), types);
        // Index 4 is the MEDIAS block and index 5 the SOCIAL block in the type list above.
        assertEquals(506L, news.getBody().get(4).getMedias().get(1).getId());
        assertEquals("twitter", news.getBody().get(5).getSocial().getType());
        assertEquals(List.of(1009L, 1010L), ids(news.getFolderNews()));
        // The first long paragraph of the first text block is followed by an in-read slot.
        assertEquals(NewsBlock.Type.INREAD, news.getBody(true).get(4).getType());
    }

    @Test
    public void searchFindsEveryCategoryWithItsTotal() {
        PureSocleApiRequestParams params = params();
        params.query = "lea martin";
        Search search = await(ObservableCache.get().getSearch(params)).value;
        assertEquals(List.of(1001L, 1009L, 1010L), ids(search.articles.results));
        // founds is the category total, here 3, matching the three article results.
        assertEquals(3, search.articles.stats.founds);
        assertEquals(2, search.photos.stats.founds);
        assertEquals(602L, search.videos.results.get(0).getId());
        assertEquals("Léa Martin", search.entities.results.get(0).getName());
    }

    @Test
    public void pagingPastTheEndGivesAnEmptyList() {
        PureSocleApiRequestParams params = params();
        // Edito list 90 with two per page: page 2 holds only 1011, so the list has three items.
        // Page 3 then comes back empty, not as an error.
        params.id = 90;
        params.nbMax = 2;
        params.page = 2;
        assertEquals(List.of(1011L), ids(await(ObservableCache.get().getEdito(params)).value.getNews()));
        params.page = 3;
        FeedNewsList pastTheEnd = await(ObservableCache.get().getEdito(params)).value;
        assertTrue(pastTheEnd.getNews().isEmpty());
    }

    @Test
    public void unknownIdReachesBaseSubscriberAndIsNotCached() {
        PureSocleApiRequestParams params = params();
        params.id = 4242;
        // The 404 reaches the recorder through error(): value stays null because onNext never ran.
        Recorder<News> article = await(ObservableCache.get().getNews(params));
        assertNull(article.value);
        assertEquals(404, ((HttpException) article.error).code());

        params.entityType = "people";
        Observable<People> first = ObservableCache.get().getPeople(params);
        assertEquals(404, ((HttpException) await(first).error).code());
        // A failed observable is not kept: asking again with the same params returns a new
        // instance.
        assertNotSame(first, ObservableCache.get().getPeople(params));
    }

    private static PureSocleApiRequestParams params() {
        return new PureSocleApiRequestParams();
    }

    private static List<Long> ids(List<? extends NewsBase> news) {
        List<Long> ids = new ArrayList<>();
        for (NewsBase item : news) ids.add(item.getId());
        return ids;
    }

    /** Subscribes like the app does and runs the main looper until the answer or error arrives. */
    private static <T> Recorder<T> await(Observable<T> observable) {
        Recorder<T> recorder = new Recorder<>();
        observable.subscribe(recorder);
        long end = System.currentTimeMillis() + 10_000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer from the content server", recorder.done);
        return recorder;
    }

    /**
     * done turns true on completion or on error, and value keeps the last item from onNext.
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
        public void error(Throwable ex) {
            error = ex;
            done = true;
        }
    }

    @Test
    public void aForcedRefreshIsNotReplacedByTheAnswerOfTheRequestItReplaced() {
        // CacheCache is driven directly with PublishSubjects so the test decides by hand when each
        // answer arrives.
        CacheCache<String> cache = new CacheCache<>();
        PureSocleApiRequestParams params = params();
        params.id = 90;
        PublishSubject<String> older = PublishSubject.create();
        // cache() replays what the subject emitted to later subscribers, which the blocking read
        // at the end relies on.
        cache.put(params, older.cache());
        // Forced refresh while the first request is still on its way.
        cache.remove(params);
        PublishSubject<String> newer = PublishSubject.create();
        cache.put(params, newer.cache());

        newer.onNext("new");
        newer.onCompleted();
        // The older request answers last; the entry must still give the newer answer "new".
        older.onNext("old");
        older.onCompleted();

        // toBlocking().first() returns at once because the cached newer observable replays its
        // completed "new".
        assertEquals("new", cache.get(params).toBlocking().first());
    }
}
