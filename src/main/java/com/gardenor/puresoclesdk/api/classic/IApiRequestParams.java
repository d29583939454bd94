package com.gardenor.puresoclesdk.api.classic;

/**
 * Request parameters as {@link ObservableCache} and {@link CacheCache} see them: a cache key and
 * a flag that asks for the cached entry to be dropped first.
 */
public interface IApiRequestParams {

    boolean forceRefresh();

    int getHash();
}
