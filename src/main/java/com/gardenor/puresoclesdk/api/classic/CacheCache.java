package com.gardenor.puresoclesdk.api.classic;

import android.util.SparseArray;

import rx.Observable;
import rx.Subscriber;

public class CacheCache<T> {
    /**
     * Cache cache storage.
     * Keyed by {@link IApiRequestParams#getHash()}.
     */
    private SparseArray<Observable<T>> definitiveCache = new SparseArray<>();
    /**
     * Holds observables that are still loading, keyed like definitiveCache.
     */
    private SparseArray<Observable<T>> temporaryCache = new SparseArray<>();

    /**
     * Check if cache is already exists for the given request params.
     * @param requestParams {@link IApiRequestParams}.
     * @return true if the given request params have cache otherwise false.
     */
    public boolean contains(IApiRequestParams requestParams) {
        return get(requestParams) != null;
    }

    /**
     * Get cache for given request params.
     * @param requestParams {@link IApiRequestParams}.
     * @return cache for given request params or <code>null</code>.
     */
    public Observable<T> get(IApiRequestParams requestParams) {
        int hashParams = requestParams.getHash();
        Observable<T> definitiveOrNull = definitiveCache.get(hashParams);
        // A loaded result wins over a pending one for the same hash.
        return definitiveOrNull == null ? temporaryCache.get(hashParams) : definitiveOrNull;
    }

    /**
     * Put cache of given request params into cache cache.
     * @param requestParams {@link IApiRequestParams}.
     * @param observable cache to cache.
     */
    public synchronized void put(final IApiRequestParams requestParams, final Observable<T> observable) {
        final int paramsHash = requestParams.getHash();
        temporaryCache.put(paramsHash, observable);
        // This subscription moves the entry: the first item promotes it to definitiveCache, and an
        // error drops it so the next lookup misses and a new request is made. Both do so only while
        // the entry is still this observable, not one a forced refresh has put in its place.
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                if (temporaryCache.get(paramsHash) == observable) {
                    temporaryCache.remove(paramsHash);
                }
            }

            @Override
            public void onNext(T t) {
                if (temporaryCache.get(paramsHash) != observable) {
                    return;
                }
                definitiveCache.put(paramsHash, observable.cache());
                temporaryCache.remove(paramsHash);
            }
        });
    }

    /**
     * Remove cache for given request params.
     * @param requestParams {@link IApiRequestParams}.
     */
    public synchronized void remove(IApiRequestParams requestParams) {
        int hashParams = requestParams.getHash();
        // Both maps are cleared so a forced refresh cannot pick up a request that is still in
        // flight.
        definitiveCache.remove(hashParams);
        temporaryCache.remove(hashParams);
    }
}
