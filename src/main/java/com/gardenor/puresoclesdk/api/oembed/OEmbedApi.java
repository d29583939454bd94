package com.gardenor.puresoclesdk.api.oembed;

import android.content.Context;

import com.gardenor.puresoclesdk.api.base.PureSocleApiBuilder;
import com.gardenor.puresoclesdk.models.oembed.EmbedResponse;

import java.io.File;

import okhttp3.Cache;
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

    private static final long CACHE_SIZE = 2 * 1024 * 1024;

    private static Service service;

    public static void init(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "OEmbedCache"), CACHE_SIZE))
                .addInterceptor(new OEmbedApiInterceptor())
                .build();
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

        @GET("https://graph.facebook.com/instagram_oembed")
        Observable<EmbedResponse> instagram(@Query("url") String url, @Query("maxwidth") int maxWidth, @Query("access_token") String accessToken);

        @GET("https://graph.facebook.com/oembed_post")
        Observable<EmbedResponse> facebookPost(@Query("url") String url, @Query("maxwidth") int maxWidth, @Query("access_token") String accessToken);

        @GET("https://graph.facebook.com/oembed_video")
        Observable<EmbedResponse> facebookVideo(@Query("url") String url, @Query("maxwidth") int maxWidth, @Query("access_token") String accessToken);
    }
}
