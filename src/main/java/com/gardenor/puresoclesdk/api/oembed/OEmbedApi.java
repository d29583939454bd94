/*
 * Builds one Retrofit service for the oEmbed endpoints of several networks; init must run before
 * get returns a usable service, and a later init replaces it. Every endpoint carries an absolute
 * URL, so the Retrofit base URL only satisfies the builder. Replies share a small disk cache and
 * the Gson instance of the content API. When a base URL is configured, one more interceptor
 * redirects each request to that host before it is sent.
 */
package com.gardenor.puresoclesdk.api.oembed;

import android.content.Context;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.api.base.PureSocleApiBuilder;
import com.gardenor.puresoclesdk.models.oembed.EmbedResponse;

import java.io.File;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * oEmbed endpoints of the social networks whose posts an article body embeds. Each call sends the
 * post URL and the wanted width; {@link OEmbedApiInterceptor} asks for JSON.
 */
public class OEmbedApi {

    /**
     * 2 MB of disk cache for oEmbed replies, in a directory apart from the content API's HTTP
     * cache.
     */
    private static final long CACHE_SIZE = 2 * 1024 * 1024;

    /**
     * Null until init runs; each init replaces it with a service on a new client.
     */
    private static Service service;

    public static void init(Context context) {
        // The base URL comes from a string resource, so the value set in resources decides whether
        // requests are redirected.
        init(context, context.getString(R.string.oembed_base_url));
    }

    /**
     * With a base URL, each endpoint is reached at {@code <baseUrl><host><path>} (a local
     * replacement of the providers); an empty one reaches the providers themselves.
     */
    public static void init(Context context, String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "OEmbedCache"), CACHE_SIZE))
                .addInterceptor(new OEmbedApiInterceptor());
        if (!baseUrl.isEmpty()) {
            builder.addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                HttpUrl local = HttpUrl.get(baseUrl + url.host() + url.encodedPath()).newBuilder()
                        .encodedQuery(url.encodedQuery()).build();
                return chain.proceed(chain.request().newBuilder().url(local).build());
            });
        }
        OkHttpClient client = builder.build();
        // A full URL in @GET takes the place of this base, so the base only has to be a valid URL.
        // RxJavaCallAdapterFactory.create() gives calls that run on the subscribing thread.
        service = new Retrofit.Builder()
                .baseUrl("https://www.youtube.com/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(PureSocleApiBuilder.gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public static Service get() {
        return service;
    }

    /**
     * Each method sends the post URL as url and the wanted width as maxwidth, and Gson reads the
     * reply into an EmbedResponse.
     */
    public interface Service {

        @GET("https://www.youtube.com/oembed")
        Observable<EmbedResponse> youtube(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://www.dailymotion.com/services/oembed")
        Observable<EmbedResponse> dailymotion(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://www.flickr.com/services/oembed")
        Observable<EmbedResponse> flickr(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://vine.co/oembed.json")
        Observable<EmbedResponse> vine(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://publish.twitter.com/oembed")
        Observable<EmbedResponse> twitter(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://embed.gettyimages.com/oembed")
        Observable<EmbedResponse> getty(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://open.spotify.com/oembed")
        Observable<EmbedResponse> spotify(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://soundcloud.com/oembed")
        Observable<EmbedResponse> soundcloud(@Query("url") String url, @Query("maxwidth") int maxWidth);

        @GET("https://vimeo.com/api/oembed.json")
        Observable<EmbedResponse> vimeo(@Query("url") String url, @Query("maxwidth") int maxWidth);

        /**
         * The three Graph endpoints also need an access token, sent as the access_token query
         * parameter.
         */
        @GET("https://graph.facebook.com/instagram_oembed")
        Observable<EmbedResponse> instagram(@Query("url") String url, @Query("maxwidth") int maxWidth, @Query("access_token") String accessToken);

        @GET("https://graph.facebook.com/oembed_post")
        Observable<EmbedResponse> facebookPost(@Query("url") String url, @Query("maxwidth") int maxWidth, @Query("access_token") String accessToken);

        @GET("https://graph.facebook.com/oembed_video")
        Observable<EmbedResponse> facebookVideo(@Query("url") String url, @Query("maxwidth") int maxWidth, @Query("access_token") String accessToken);
    }
}
