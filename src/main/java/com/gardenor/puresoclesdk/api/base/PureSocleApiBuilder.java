package com.gardenor.puresoclesdk.api.base;

import com.gardenor.puresoclesdk.api.PureSocleApiInterceptor;
import com.gardenor.puresoclesdk.api.classic.PureSocleApi;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP client and the Retrofit service of the content API. The Gson instance is shared
 * with the other APIs that read the same models.
 */
public class PureSocleApiBuilder {

    public static final Gson gson = new Gson();

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static OkHttpClient createHttpClient(File cacheFile) {
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheFile, CACHE_SIZE))
                .addInterceptor(new PureSocleApiInterceptor())
                .build();
    }

    public static PureSocleApi createGlobalApi(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PureSocleApi.class);
    }
}
