/*
 * Declares the Retrofit endpoints of the content API. Each method builds its relative path by
 * filling the named placeholders with its annotated arguments, so every request is a plain GET
 * whose parameters live in the path rather than in the query string. All but one method return an
 * RxJava Observable, which Retrofit turns into a request when it is subscribed. widgetNewsList
 * returns a Call that the caller runs itself. Most list endpoints page with an nb_max item count
 * and a page number. Several have a filter variant that repeats the unfiltered path and adds a
 * trailing network segment.
 */
package com.gardenor.puresoclesdk.api.classic;

import com.gardenor.puresoclesdk.model.container.FeedAudienceList;
import com.gardenor.puresoclesdk.model.container.FeedBirthday;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.container.FeedMediaList;
import com.gardenor.puresoclesdk.model.container.FeedMovies;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.container.FeedPictureList;
import com.gardenor.puresoclesdk.model.container.FeedPopularEntitiesList;
import com.gardenor.puresoclesdk.model.container.FeedSocialNewsList;
import com.gardenor.puresoclesdk.model.container.FeedStoryList;
import com.gardenor.puresoclesdk.model.container.FeedToaster;
import com.gardenor.puresoclesdk.model.container.FeedVideoList;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.puresoclesdk.model.object.config.Config;
import com.gardenor.puresoclesdk.model.object.search.Search;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface PureSocleApi {

    @GET("stories")
    Observable<FeedStoryList> stories();

    @GET("crm/toaster/session/{session}")
    Observable<FeedToaster> toaster(@Path("session") int session);

    /**
     * Placeholders are matched by name, not by position, so homeHeaderNewsList("x", 10, 2) builds
     * hp/device/x/nb_max/10/page/2. Retrofit encodes String path values and rejects a null one
     * with an IllegalArgumentException, so platform must be set.
     */
    @GET("hp/device/{platform}/nb_max/{nb_max}/page/{page}")
    Observable<FeedHome<NewsBase>> homeHeaderNewsList(
        @Path("platform") String platform,
        @Path("nb_max") int maxArticle,
        @Path("page") int page
    );

    /**
     * This is the homeHeaderNewsList path with a last_seen segment inserted after the platform,
     * and lastSeenId fills that segment as one encoded value.
     */
    @GET("hp/device/{platform}/last_seen/{last_seen}/nb_max/{nb_max}/page/{page}")
    Observable<FeedHome<NewsBase>> homeHeaderNewsListWithLastSeen(
        @Path("platform") String platform,
        @Path("last_seen") String lastSeenId,
        @Path("nb_max") int maxArticle,
        @Path("page") int page
    );

    /**
     * filterEntitiesSocial adds a trailing network segment to this same path, so a change to
     * either path should be made in both.
     */
    @GET("social/people_id/{id}/nb_max_social/{nb_max_social}/page/{page}")
    Observable<FeedSocialNewsList> entitiesSocial(
        @Path("id") String id,
        @Path("nb_max_social") int nbMax,
        @Path("page") int page
    );

    @GET("social/people_id/{id}/nb_max_social/{nb_max_social}/page/{page}/network/{network}")
    Observable<FeedSocialNewsList> filterEntitiesSocial(
        @Path("id") String id,
        @Path("nb_max_social") int nbMax,
        @Path("page") int page,
        @Path("network") String network
    );

    /**
     * Tag ids are long here, and the count segment is nb_max rather than the nb_max_social used by
     * the people social endpoints.
     */
    @GET("social/tag_id/{id}/nb_max/{nb_max}/page/{page}")
    Observable<FeedSocialNewsList> tagSocial(
        @Path("id") long tagId,
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    @GET("social/tag_id/{id}/nb_max/{nb_max}/page/{page}/network/{network}")
    Observable<FeedSocialNewsList> filterTagSocial(
        @Path("id") long tagId,
        @Path("nb_max") int nbMax,
        @Path("page") int page,
        @Path("network") String network
    );

    /**
     * entityType becomes the first path segment, so the same id can address different resources
     * depending on it. The peopleArticles, peoplePictures and peopleVideos paths extend this one.
     */
    @GET("{entityType}/id/{id}")
    Observable<People> people(
        @Path("entityType") String entityType,
        @Path("id") long id
    );

    @GET("{entityType}/id/{id}/nb_max_articles/{nb_max}/page/{page}")
    Observable<FeedNewsList> peopleArticles(
        @Path("entityType") String entityType,
        @Path("id") long id,
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    /**
     * Unlike peopleArticles, this returns a single News rather than a FeedNewsList, even though it
     * takes paging arguments.
     */
    @GET("article/id/{id}/nb_max_articles/{nb_max}/page/{page}")
    Observable<News> relatedArticle(
        @Path("id") long id,
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    @GET("article/id/{id}")
    Observable<News> article(
        @Path("id") long id
    );

    @GET("{entityType}/id/{id}/nb_max_images/{nb_max}/page/{page}")
    Observable<FeedPictureList> peoplePictures(
        @Path("entityType") String entityType,
        @Path("id") long id,
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    @GET("{entityType}/id/{id}/nb_max_videos/{nb_max}/page/{page}")
    Observable<FeedVideoList> peopleVideos(
        @Path("entityType") String entityType,
        @Path("id") long id,
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    @GET("hp/device/{platform}/nb_max_social/{nb_max}/page/{page}")
    Observable<FeedSocialNewsList> topSocial(
        @Path("platform") String platform,
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    @GET("hp/device/{platform}/nb_max_social/{nb_max}/page/{page}/network/{network}")
    Observable<FeedSocialNewsList> filterTopSocial(
        @Path("platform") String platform,
        @Path("nb_max") int nbMax,
        @Path("page") int page,
        @Path("network") String network
    );

    /**
     * Two overloads share this name and are told apart by their argument count. The four-argument
     * one adds a personal segment before general, and the boolean fills its segment as true or
     * false.
     */
    @GET("notifications/general/{general}/nb_max/{nb_max}/page/{page}")
    Observable<FeedNewsList> notifications(
        @Path("general") boolean general,
        @Path("nb_max") int nb_max,
        @Path("page") int page
    );

    @GET("notifications/personal/{personal}/general/{general}/nb_max/{nb_max}/page/{page}")
    Observable<FeedNewsList> notifications(
        @Path("personal") String personal,
        @Path("general") boolean general,
        @Path("nb_max") int nb_max,
        @Path("page") int page
    );

    @GET("photos/nb_max/{nb_max}/page/{page}")
    Observable<FeedMediaList> photos(
            @Path("nb_max") int nbMax,
            @Path("page") int page
    );

    @GET("videos/nb_max/{nb_max}/page/{page}")
    Observable<FeedMediaList> videos(
            @Path("nb_max") int nbMax,
            @Path("page") int page
    );

    @GET("popularEntities")
    Observable<FeedPopularEntitiesList> popularEntities();

    @GET("config/device/{device}")
    Observable<Config> config(
        @Path("device") String device
    );

    @GET("tag/id/{id}/nb_max/{nb_max}/page/{page}")
    Observable<FeedNewsList> edito(
        @Path("id") long tagId,
        @Path("nb_max") int nb_max,
        @Path("page") int page
    );

    @GET("flash_news/nb_max/{nb_max}/page/{page}")
    Observable<FeedNewsList> flashInfo(
        @Path("nb_max") int nb_max,
        @Path("page") int page
    );

    /**
     * Here, and in peopleMovies and searchCategory, the page segment comes before nb_max, and the
     * parameter order follows it. Swapping the two int arguments would still compile and would
     * request the wrong page and size.
     */
    @GET("allocineMovies/page/{page}/nb_max/{nb_max}")
    Observable<FeedMovies> currentMovies(
        @Path("page") int page,
        @Path("nb_max") int nb_max
    );

    @GET("allocineMovies/id/{id}/page/{page}/nb_max/{nb_max}")
    Observable<FeedMovies> peopleMovies(
        @Path("id") long id,
        @Path("page") int page,
        @Path("nb_max") int nb_max
    );

    /**
     * The whole query fills one path segment, so characters such as spaces are percent-encoded by
     * Retrofit.
     */
    @GET("search/q/{query}")
    Observable<Search> search(
        @Path("query") String query
    );

    @GET("search/q/{query}/cat/{cat}/page/{page}/nb_max/{nb_max}")
    Observable<Search> searchCategory(
        @Path("query") String query,
        @Path("cat") String category,
        @Path("page") int page,
        @Path("nb_max") int nbMax
    );

    @GET("birthdays/nb_max/{nb_max}/page/{page}")
    Observable<FeedBirthday> birthdays(
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

    /**
     * Page size 20 and page 1 are fixed in the URL. The Call is not adapted to an Observable, so
     * the caller must execute or enqueue it, and each Call can run only once.
     */
    @GET("hp/device/{platform}/nb_max/20/page/1")
    Call<FeedHome<NewsBase>> widgetNewsList(@Path("platform") String platform);

    @GET("lastyear/nb_max/{nb_max}/page/{page}")
    Observable<FeedNewsList> lastyear(
        @Path("nb_max") int nb_max,
        @Path("page") int page
    );

    @GET("audiences/nb_max/{nb_max}/page/{page}")
    Observable<FeedAudienceList> audiences(
        @Path("nb_max") int nbMax,
        @Path("page") int page
    );

}
