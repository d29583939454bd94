package com.gardenor.puresoclesdk.api.classic;

import android.content.Context;

import com.gardenor.puresoclesdk.api.base.PureSocleApiBuilder;

import java.io.File;

/**
 * Holds the one {@link PureSocleApi} that {@link ObservableCache} calls. init must run before the
 * first request; calling it again replaces the service, for example to point it at another host.
 */
public class Api {

    private static PureSocleApi api;

    /**
     * @param baseUrl base URL of the content API, ending with "/".
     * @param secondUrl second host of the API; every request here goes to baseUrl.
     */
    public static void init(Context context, String baseUrl, String secondUrl) {
        File cacheFile = new File(context.getApplicationContext().getCacheDir(), "HttpResponseCache");
        api = PureSocleApiBuilder.createGlobalApi(PureSocleApiBuilder.createHttpClient(cacheFile), baseUrl);
    }

    public static PureSocleApi get() {
        return api;
    }
}
