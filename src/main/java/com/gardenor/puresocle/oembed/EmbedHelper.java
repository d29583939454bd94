/*
 * Builds RxJava Observables that each yield the content for one embedded block of an article.
 * These are remote oEmbed lookups for several providers, HTML snippets formatted locally from
 * templates, parsed HTML text, and one-item wrappers around objects already loaded. Every
 * observable passes through BaseObservable.create before being returned. The local ones use
 * Observable.create, so their formatting or parsing runs on each subscription, emits one item and
 * then completes. The caller picks a method per block type and, where asked, supplies the screen
 * width used to size the embed.
 */
package com.gardenor.puresocle.oembed;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.gardenor.puresoclesdk.api.base.BaseObservable;
import com.gardenor.puresoclesdk.api.oembed.OEmbedApi;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;
import com.gardenor.puresoclesdk.model.object.author.Author;
import com.gardenor.puresoclesdk.models.oembed.EmbedResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class EmbedHelper {

    private static final String PinterestPinContainer = "<div style=\"text-align:center;\">\n" +
            "        <a data-pin-do=\"embedPin\" href=\"%1$s\"></a>\n" +
            "</div>\n";

    /**
     * Takes the URL as %1$s and the board width in pixels as %2$d; the scale height and width are
     * fixed.
     */
    private static final String PinterestBoardContainer = "<div style=\"text-align:center;\">\n" +
            "        <a data-pin-do=\"embedBoard\" data-pin-board-width=\"%2$d\" data-pin-scale-height=\"240\" data-pin-scale-width=\"80\" href=\"%1$s\"></a>\n" +
            "</div>\n";

    /**
     * Takes the iframe source as %1$s, the width as %2$d and the height as %3$d, both in pixels.
     */
    private static final String AllocineContainer = "<div id='blogvision'>" +
            "    <iframe src='%1$s' style='width:%2$dpx; height:%3$dpx'>" +
            "    </iframe>" +
            "</div>";

    /**
     * %1$s is the image id taken from the URL and %2$d the width, used both for the container and
     * as the image's maximum width, with the height left automatic.
     */
    private static final String GiphyContainer = "<div style=\"width:%2$dpx;text-align:center;margin-bottom:1em;\"><img style=\"max-width:%2$dpx;height:auto\" src=\"http://i.giphy.com/%1$s.gif\"></div>";

    private static final String IntroHtmlContainer = "<div class=\"chapeau\">\n" +
            "        %1$s" +
            "</div>";

    /**
     * Rewrites an embed-style link to the watch form before the lookup, for example
     * .../embed/abc123 becomes .../watch?v=abc123. String.replace rewrites every /embed/
     * occurrence.
     */
    public static Observable<EmbedResponse> getOEmbedYTObservable(String mUrl, int screenWidth) {
        if (mUrl.contains("/embed/")) {
            mUrl = mUrl.replace("/embed/", "/watch?v=");
        }
        return BaseObservable.create(OEmbedApi.get().youtube(mUrl, screenWidth));
    }

    /**
     * This and the following remote lookups pass the URL and the screen width straight to the
     * matching OEmbedApi call.
     */
    public static Observable<EmbedResponse> getOEmbedDailymotionObservable(String mUrlm, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().dailymotion(mUrlm, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedFlickerObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().flickr(mUrl, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedInstagramObservable(String mUrl, int screenWidth) {
        // Unlike most lookups, this one and the post and video lookups below also send an
        // access-token string as a third argument.
        return BaseObservable.create(OEmbedApi.get().instagram(mUrl, screenWidth, "FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN"));
    }

    public static Observable<EmbedResponse> getOEmbedVineObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().vine(mUrl, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedFacebookPostObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().facebookPost(mUrl, screenWidth, "FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN"));
    }

    public static Observable<EmbedResponse> getOEmbedFacebookVideoObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().facebookVideo(mUrl, screenWidth, "FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN"));
    }

    public static Observable<EmbedResponse> getOEmbedTwitterObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().twitter(mUrl, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedGettyObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().getty(mUrl, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedSpotifyObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().spotify(mUrl, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedSoundcloudObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().soundcloud(mUrl, screenWidth));
    }

    public static Observable<EmbedResponse> getOEmbedVimeoObservable(String mUrl, int screenWidth) {
        return BaseObservable.create(OEmbedApi.get().vimeo(mUrl, screenWidth));
    }

    /**
     * Builds the pin snippet locally instead of calling a remote API. screenWidth is handed to
     * String.format, but the pin template never reads it.
     */
    public static Observable<EmbedResponse> getEmbedPintersestPinObservable(final String embedUrl, final int screenWidth) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<EmbedResponse>() {
            @Override
            public void call(Subscriber<? super EmbedResponse> subscriber) {
                subscriber.onNext(new EmbedResponse(String.format(PinterestPinContainer, embedUrl, screenWidth)));
                subscriber.onCompleted();
            }
        }));
    }

    public static Observable<EmbedResponse> getEmbedGiphyObservable(final String embedUrl, final int screenWidth) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<EmbedResponse>() {
            @Override
            public void call(Subscriber<? super EmbedResponse> subscriber) {
                Uri uri = Uri.parse(embedUrl);
                // The id is the last path segment, so a path /gifs/abc123 yields abc123. A URL
                // with no path gives null, which String.format writes as the text null.
                final String id = uri.getLastPathSegment();
                subscriber.onNext(new EmbedResponse(String.format(GiphyContainer, id, screenWidth)));
                subscriber.onCompleted();
            }
        }));
    }

    public static Observable<EmbedResponse> getEmbedPintersestBoardObservable(final String embedUrl, final int screenWidth) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<EmbedResponse>() {
            @Override
            public void call(Subscriber<? super EmbedResponse> subscriber) {
                subscriber.onNext(new EmbedResponse(String.format(PinterestBoardContainer, embedUrl, screenWidth)));
                subscriber.onCompleted();
            }
        }));
    }

    public static Observable<EmbedResponse> getEmbedAllocineObservable(final String embedUrl, final int screenWidth) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<EmbedResponse>() {
            @Override
            public void call(Subscriber<? super EmbedResponse> subscriber) {
                // The height keeps a 16:9 frame: the width times 0.5625, truncated to int, so 1080
                // gives 607 px.
                subscriber.onNext(new EmbedResponse(String.format(AllocineContainer, embedUrl, screenWidth, (int) (screenWidth * 0.5625))));
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Passes the HTML through unchanged as an EmbedResponse.
     */
    public static Observable<EmbedResponse> getEmbedHtmlObservable(final String htmlContent) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<EmbedResponse>() {
            @Override
            public void call(Subscriber<? super EmbedResponse> subscriber) {
                subscriber.onNext(new EmbedResponse(htmlContent));
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Returns Observable<?> because the two branches emit different types. With isCmsLget set, the
     * raw HTML comes back as an EmbedResponse; otherwise it is parsed into a Spanned, so
     * subscribers must check which one they received.
     */
    public static Observable<?> getEmbedTextObservable(final String htmlContent, final boolean isCmsLget) {
        if (isCmsLget) {
            return BaseObservable.create(Observable.create(new Observable.OnSubscribe<EmbedResponse>() {
                @Override
                public void call(Subscriber<? super EmbedResponse> subscriber) {
                    subscriber.onNext(new EmbedResponse(htmlContent));
                    subscriber.onCompleted();
                }
            }));
        }
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<Spanned>() {
            @Override
            public void call(Subscriber<? super Spanned> subscriber) {
                // API 24 and above use the two-argument fromHtml with compact mode; older releases
                // only have the deprecated single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    subscriber.onNext(Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    subscriber.onNext(Html.fromHtml(htmlContent));
                }
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Wraps a value that is already available; the same date string is emitted to every subscriber
     * and nothing is parsed.
     */
    public static Observable<String> getEmbedDateObservable(final String date) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(date);
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Follows the same one-item pattern as the date wrapper. The object itself is emitted, not a
     * copy.
     */
    public static Observable<NewsBlock> getEmbedInReadObservable(final NewsBlock newsBlockInRead) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<NewsBlock>() {
            @Override
            public void call(Subscriber<? super NewsBlock> subscriber) {
                subscriber.onNext(newsBlockInRead);
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Emits the given author once per subscription, then completes.
     */
    public static Observable<Author> getEmbedAuthorObservable(final Author author) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<Author>() {
            @Override
            public void call(Subscriber<? super Author> subscriber) {
                subscriber.onNext(author);
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Emits the folder list itself, so later changes to that list are visible to any subscriber
     * holding it.
     */
    public static Observable<ArrayList<NewsBase>> getEmbedFolderObservable(final ArrayList<NewsBase> folder) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<ArrayList<NewsBase>>() {
            @Override
            public void call(Subscriber<? super ArrayList<NewsBase>> subscriber) {
                subscriber.onNext(folder);
                subscriber.onCompleted();
            }
        }));
    }

    public static Observable<Spanned> getEmbedIntroObservable(final String htmlContent) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<Spanned>() {
            @Override
            public void call(Subscriber<? super Spanned> subscriber) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The intro is wrapped in paragraph and bold tags so the whole text renders
                    // bold, for example Hello becomes <p><b>Hello</b></p> before parsing.
                    subscriber.onNext(Html.fromHtml("<p><b>" + htmlContent + "</b></p>", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    subscriber.onNext(Html.fromHtml("<p><b>" + htmlContent + "</b></p>"));
                }
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Emits the slideshow media list as given; an empty list is emitted like any other.
     */
    public static Observable<ArrayList<Media>> getEmbedDiapoObservable(final ArrayList<Media> medias) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<ArrayList<Media>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Media>> subscriber) {
                subscriber.onNext(medias);
                subscriber.onCompleted();
            }
        }));
    }

    /**
     * Emits the given block once per subscription, like the in-read wrapper above.
     */
    public static Observable<NewsBlock> getEmbedNewsBlockObservable(final NewsBlock block) {
        return BaseObservable.create(Observable.create(new Observable.OnSubscribe<NewsBlock>() {
            @Override
            public void call(Subscriber<? super NewsBlock> subscriber) {
                subscriber.onNext(block);
                subscriber.onCompleted();
            }
        }));
    }

}
