/*
 * Reads articles from the local content server through the app's ObservableCache, as the screens
 * do, and blocks the test until they arrive. The article method starts its own server, points Api
 * at it, reads the article and stops the server, leaving Api set to that stopped server. The news
 * method needs a server that is already running and set in Api. The await method subscribes and
 * runs the main looper until the observable completes or fails, or 10 s pass.
 */
package com.gardenor.puresocle.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresoclesdk.api.classic.Api;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;

import contentserver.ContentServer;
import rx.Observable;

/**
 * Articles of the local content server, read through the app's client as its screens do.
 */
public final class ServerNews {

    /**
     * The class has only static members, so it is never instantiated.
     */
    private ServerNews() {
    }

    public static News article(long id) throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Api.init(ApplicationProvider.getApplicationContext(), server.baseUrl(), server.baseUrl());
            return news(id);
        } finally {
            server.stop();
        }
    }

    /** The article as the running content server gives it. */
    public static News news(long id) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = id;
        return await(ObservableCache.get().getNews(params));
    }

    /**
     * Runs the main looper until the answer arrives.
     */
    public static <T> T await(Observable<T> observable) {
        // The anonymous subscriber can write only to effectively final locals, so it stores its
        // results in single-element arrays.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        observable.subscribe(new BaseSubscriber<T>() {
            @Override
            public void onNext(T value) {
                result[0] = value;
            }

            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void error(Throwable e) {
                // An error ends the wait at once but leaves the result null, so the assertion
                // below fails instead of the loop running to its timeout.
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A timeout, an error or a null value all fail here, so callers never get null back.
        assertTrue("no answer from the content server", done[0] && result[0] != null);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }
}
