/*
 * Turns request params into RxJava observables for each API endpoint, reusing an observable
 * already stored for the same params. Most getters pass their endpoint's CacheCache and an
 * ObservableMaker to process. process drops the entry on forceRefresh and returns a stored
 * observable on a hit. Otherwise it builds one through the maker, stores it and returns it. Every
 * built observable goes through commonObservable, so one network call is shared and its result
 * replayed. A few getters skip process and return a fresh observable per call. All caches live in
 * one lazily created instance.
 */
package com.gardenor.puresoclesdk.api.classic;

import android.text.TextUtils;

import com.gardenor.puresoclesdk.api.base.BaseObservable;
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

import rx.Observable;

/**
 * Separate the logic to get cache and observable, separate each api into method.
 */
public class ObservableCache extends BaseObservable {

    /**
     * Singleton Pattern.
     */
    private static ObservableCache instance;

    /**
     * Private, so get() is the only way to obtain an instance and every caller shares the same
     * per-endpoint caches.
     */
    private ObservableCache() {
    }

    /**
     * Synchronized on the class, so two threads making the first call at once cannot each build an
     * instance and end up with separate caches.
     */
    public static synchronized ObservableCache get() {
        if (instance == null) {
            instance = new ObservableCache();
        }
        return instance;
    }

    /*
    * Home
    */
    private CacheCache<FeedHome<NewsBase>> homeCache = new CacheCache<>();
    /*
    * More Photos
    */
    private CacheCache<FeedMediaList> photosCache = new CacheCache<>();
    /*
    * More Videos
    */
    private CacheCache<FeedMediaList> videosCache = new CacheCache<>();
    /*
    * Entity
    */
    private CacheCache<People> entityCache = new CacheCache<>();
    /*
    * Edito
    */
    private CacheCache<FeedNewsList> editoCache = new CacheCache<>();
    /*
    * Tag Social
    */
    private CacheCache<FeedSocialNewsList> tagSocialCache = new CacheCache<>();
    /*
    * Audiences
    */
    private CacheCache<FeedAudienceList> audienceListCache = new CacheCache<>();
    /*
    * Top Social
    */
    private CacheCache<FeedSocialNewsList> topSocialCache = new CacheCache<>();
    /*
    * Entities Social
    */
    private CacheCache<FeedSocialNewsList> socialEntitiesCache = new CacheCache<>();
    /*
    * Last Year
    */
    private CacheCache<FeedNewsList> lastYearListCache = new CacheCache<>();
    /*
    * Popular Entities
    */
    private CacheCache<FeedPopularEntitiesList> popularEntitiesListCache = new CacheCache<>();
    /*
    * Notifications
    */
    private CacheCache<FeedNewsList> notificationListCache = new CacheCache<>();
    /*
    * People Movies
    */
    private CacheCache<FeedMovies> peopleMoviesListCache = new CacheCache<>();
    /*
    * Current Movies
    */
    private CacheCache<FeedMovies> currentMoviesListCache = new CacheCache<>();
    /*
    * Search
    */
    private CacheCache<Search> searchCache = new CacheCache<>();
    /*
    * Search Category
    */
    private CacheCache<Search> searchCategoriesCache = new CacheCache<>();
    /*
    * Birthdays
    */
    private CacheCache<FeedBirthday> birthdaysListCache = new CacheCache<>();
    /*
    * Flash Info
    */
    private CacheCache<FeedNewsList> flashInfoCache = new CacheCache<>();
    /*
    * Toaster
    */
    private CacheCache<FeedToaster> toasterCache = new CacheCache<>();
    /*
    * Config
    */
    private CacheCache<Config> configCache = new CacheCache<>();
    /*
    * Stories
    */
    private CacheCache<FeedStoryList> storiesListCache = new CacheCache<>();

    /**
     * Wrap the observable with {@link Observable#cache()} so its source is subscribed only once
     * and the result is replayed to later subscribers.
     * @return observable of cache.
     */
    @Override
    protected <T> Observable<T> commonObservable(Observable<T> observable) {
        // super.commonObservable is applied first, then cache(). The source is subscribed at most
        // once, on the first subscriber, and every later subscriber gets the same items replayed
        // instead of a new request. That includes the subscriber CacheCache.put adds. Because put
        // subscribes straight away, a request made through process starts as soon as it is stored,
        // not when the caller subscribes.
        return super.commonObservable(observable).cache();
    }


    /**
     * Base logic to handle creation of {@link rx.Observable} and cache it into {@link CacheCache}.
     * @param cacheCache Specific cache used in this request.
     * @param requestParams {@link IApiRequestParams} implementation used in this request.
     * @param observableMaker Code to run in order to create Observable of this cache method.
     * @param <T> Response type, {@link News}, {@link FeedNewsList}, and other response model.
     * @return cacheable observable contain instance of specific response type.
     */
    public <T> Observable<T> process(CacheCache<T> cacheCache, IApiRequestParams requestParams, ObservableMaker<T> observableMaker) {
        // Removing from both of the cache's maps makes the contains check below miss, so a new
        // request is made; callers already holding the old observable keep it.
        if (requestParams.forceRefresh()) {
            cacheCache.remove(requestParams);
        }
        // A hit can be an entry still in flight or one that has already emitted; either way the
        // caller gets the shared observable and nothing new is sent. A failed request has already
        // dropped its entry, so that case misses here and the call is retried.
        if (cacheCache.contains(requestParams)) {
            return cacheCache.get(requestParams);
        }
        // Example with getEdito and params P. The first call misses, the request starts and P's
        // entry is temporary. A second call before the reply hits and gets the same observable.
        // After the first item the entry moves to the definitive map, and later calls still hit. A
        // call with forceRefresh set removes the entry and starts a new request.
        return generateAndCacheObservable(cacheCache, requestParams, observableMaker);
    }

    /**
     * Generate cacheable observable and add it to given cache.
     * @param cacheCache Specific cache used in this request.
     * @param requestParams {@link IApiRequestParams} implementation used in this request.
     * @param observableMaker Code to run in order to create Observable of this cache method.
     * @param <T> Response type, {@link News}, {@link FeedNewsList}, and other response model.
     * @return cacheable observable assigned to given request params.
     */
    private <T> Observable<T> generateAndCacheObservable(CacheCache<T> cacheCache, IApiRequestParams requestParams, ObservableMaker<T> observableMaker) {
        // The endpoint's maker wraps its API call in commonObservable, so what comes back is
        // already a cache() observable.
        Observable<T> observable = observableMaker.createObservable();
        // Stored before being returned, so an equal-params call made before this one emits finds
        // the in-flight entry instead of sending a duplicate request.
        cacheCache.put(requestParams, observable);
        return observable;
    }

    /**
     * Put API call in this method. Don't call directly.
     * @param <T> Response type.
     */
    private interface ObservableMaker<T> {
        /**
         * Called once per cache miss, only from generateAndCacheObservable; implementations read
         * the params captured by the enclosing getter.
         */
        Observable<T> createObservable();
    }


    /*
    * Home
    */
    public synchronized Observable<FeedHome<NewsBase>> getHome(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Each getter is synchronized on the singleton, so the remove, contains and put steps
        // inside process never interleave between two getters; the anonymous maker runs only on a
        // miss.
        return process(homeCache, pureSocleRequestParams, new ObservableMaker<FeedHome<NewsBase>>() {
            @Override
            public Observable<FeedHome<NewsBase>> createObservable() {
                // TextUtils.isEmpty is true for a null or empty lastSeen, which selects the
                // endpoint without it; any other value uses the lastSeen variant. Both variants
                // share homeCache and are told apart only by the params hash.
                return TextUtils.isEmpty(pureSocleRequestParams.lastSeen) ?
                        commonObservable(Api.get()
                                .homeHeaderNewsList(pureSocleRequestParams.platform, pureSocleRequestParams.nbMax, pureSocleRequestParams.page))
                        :
                        commonObservable(Api.get()
                                .homeHeaderNewsListWithLastSeen(pureSocleRequestParams.platform, pureSocleRequestParams.lastSeen, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * More Photos
    */
    public synchronized Observable<FeedMediaList> getPhotos(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Photos and videos have separate caches of the same type, so equal params never return a
        // photo list for a video request.
        return process(photosCache, pureSocleRequestParams, new ObservableMaker<FeedMediaList>() {
            @Override
            public Observable<FeedMediaList> createObservable() {
                return commonObservable(Api.get()
                        .photos(pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * More Videos
    */
    public synchronized Observable<FeedMediaList> getVideos(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(videosCache, pureSocleRequestParams, new ObservableMaker<FeedMediaList>() {
            @Override
            public Observable<FeedMediaList> createObservable() {
                return commonObservable(Api.get()
                        .videos(pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * People
    */
    public synchronized Observable<People> getPeople(final PureSocleApiRequestParams pureSocleRequestParams) {
        // People lookups go to entityCache, so repeating the same params returns the stored
        // profile without a new request.
        return process(entityCache, pureSocleRequestParams, new ObservableMaker<People>() {
            @Override
            public Observable<People> createObservable() {
                return commonObservable(Api.get()
                        .people(pureSocleRequestParams.entityType, pureSocleRequestParams.id));

            }
        });
    }

    /*
    * People Articles
    */
    public synchronized Observable<FeedNewsList> getPeopleArticles(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Not routed through process: each call builds a new observable and sends its own request,
        // and forceRefresh has no effect. cache() only shares the result among subscribers of this
        // returned instance.
        return commonObservable(Api.get()
                .peopleArticles(pureSocleRequestParams.entityType, pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
    }

    /*
    * People Pictures
    */
    public synchronized Observable<FeedPictureList> getPeoplePictures(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Uncached, like getPeopleArticles: a new request on every call.
        return commonObservable(Api.get()
                .peoplePictures(pureSocleRequestParams.entityType, pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
    }

    /*
    * People Videos
    */
    public synchronized Observable<FeedVideoList> getPeopleVideos(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Uncached, like getPeopleArticles: a new request on every call.
        return commonObservable(Api.get()
                .peopleVideos(pureSocleRequestParams.entityType, pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
    }

    /*
    * News
    */
    public synchronized Observable<News> getNews(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Uncached: each call fetches the article by id again.
        return commonObservable(Api.get()
                .article(pureSocleRequestParams.id));
    }

    /*
    * Related News
    */
    public synchronized Observable<News> getRelatedNews(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Uncached: a new related-article request on every call.
        return commonObservable(Api.get()
                .relatedArticle(pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
    }

    /*
    * Edito
    */
    public synchronized Observable<FeedNewsList> getEdito(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Edito lists by id are cached per params, unlike the people article list above, which is
        // always fetched afresh.
        return process(editoCache, pureSocleRequestParams, new ObservableMaker<FeedNewsList>() {
            @Override
            public Observable<FeedNewsList> createObservable() {
                return commonObservable(Api.get()
                        .edito(pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * TagSocial
    */
    public synchronized Observable<FeedSocialNewsList> getTagSocial(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(tagSocialCache, pureSocleRequestParams, new ObservableMaker<FeedSocialNewsList>() {
            @Override
            public Observable<FeedSocialNewsList> createObservable() {
                // An empty or null network calls the unfiltered endpoint; a non-empty one calls
                // the filter variant with network appended as the last argument.
                return TextUtils.isEmpty(pureSocleRequestParams.network) ?
                        commonObservable(Api.get()
                                .tagSocial(pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page))
                        :
                        commonObservable(Api.get()
                                .filterTagSocial(pureSocleRequestParams.id, pureSocleRequestParams.nbMax, pureSocleRequestParams.page, pureSocleRequestParams.network));
            }
        });
    }

    /*
    * Audiences
    */
    public synchronized Observable<FeedAudienceList> getAudiences(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(audienceListCache, pureSocleRequestParams, new ObservableMaker<FeedAudienceList>() {
            @Override
            public Observable<FeedAudienceList> createObservable() {
                return commonObservable(Api.get()
                        .audiences(pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * Top Social
    */
    public synchronized Observable<FeedSocialNewsList> getTopSocial(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(topSocialCache, pureSocleRequestParams, new ObservableMaker<FeedSocialNewsList>() {
            @Override
            public Observable<FeedSocialNewsList> createObservable() {
                // Same network switch as getTagSocial, with platform as the first argument and its
                // own cache.
                return TextUtils.isEmpty(pureSocleRequestParams.network) ?
                        commonObservable(Api.get()
                                .topSocial(pureSocleRequestParams.platform, pureSocleRequestParams.nbMax, pureSocleRequestParams.page))
                        :
                        commonObservable(Api.get()
                                .filterTopSocial(pureSocleRequestParams.platform, pureSocleRequestParams.nbMax, pureSocleRequestParams.page, pureSocleRequestParams.network));
            }
        });
    }

    /*
    * Entities Social
    */
    public synchronized Observable<FeedSocialNewsList> getSocialEntities(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(socialEntitiesCache, pureSocleRequestParams, new ObservableMaker<FeedSocialNewsList>() {
            @Override
            public Observable<FeedSocialNewsList> createObservable() {
                // Same network switch again, with personal as the first argument.
                return TextUtils.isEmpty(pureSocleRequestParams.network) ?
                        commonObservable(Api.get()
                                .entitiesSocial(pureSocleRequestParams.personal, pureSocleRequestParams.nbMax, pureSocleRequestParams.page))
                        :
                        commonObservable(Api.get()
                                .filterEntitiesSocial(pureSocleRequestParams.personal, pureSocleRequestParams.nbMax, pureSocleRequestParams.page, pureSocleRequestParams.network));
            }
        });
    }


    /*
    * Last Year
    */
    public synchronized Observable<FeedNewsList> getLastYear(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(lastYearListCache, pureSocleRequestParams, new ObservableMaker<FeedNewsList>() {
            @Override
            public Observable<FeedNewsList> createObservable() {
                return commonObservable(Api.get()
                        .lastyear(pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * Popular Entities
    */
    public synchronized Observable<FeedPopularEntitiesList> getPopularEntities(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(popularEntitiesListCache, pureSocleRequestParams, new ObservableMaker<FeedPopularEntitiesList>() {
            @Override
            public Observable<FeedPopularEntitiesList> createObservable() {
                // The endpoint takes no arguments, yet the entry is keyed by the params hash, so
                // params that hash differently each get their own entry and request.
                return commonObservable(Api.get()
                        .popularEntities());
            }
        });
    }

    /*
    * Notifications
    */
    public synchronized Observable<FeedNewsList> getNotifications(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(notificationListCache, pureSocleRequestParams, new ObservableMaker<FeedNewsList>() {
            @Override
            public Observable<FeedNewsList> createObservable() {
                // Here the switch is on personal, not network. An empty personal calls the
                // overload taking only general, nbMax and page. Otherwise personal is passed
                // first.
                return TextUtils.isEmpty(pureSocleRequestParams.personal) ?
                        commonObservable(Api.get()
                                .notifications(pureSocleRequestParams.general, pureSocleRequestParams.nbMax, pureSocleRequestParams.page))
                        :
                        commonObservable(Api.get()
                                .notifications(pureSocleRequestParams.personal, pureSocleRequestParams.general, pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * People Movies
    */
    public synchronized Observable<FeedMovies> getPeopleMovies(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(peopleMoviesListCache, pureSocleRequestParams, new ObservableMaker<FeedMovies>() {
            @Override
            public Observable<FeedMovies> createObservable() {
                // Arguments go page then nbMax here, the reverse of most calls in this class.
                return commonObservable(Api.get()
                        .peopleMovies(pureSocleRequestParams.id, pureSocleRequestParams.page, pureSocleRequestParams.nbMax));
            }
        });
    }

    /*
    * Current Movies
    */
    public synchronized Observable<FeedMovies> getCurrentMovies(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(currentMoviesListCache, pureSocleRequestParams, new ObservableMaker<FeedMovies>() {
            @Override
            public Observable<FeedMovies> createObservable() {
                // Same page-then-nbMax order as getPeopleMovies.
                return commonObservable(Api.get()
                        .currentMovies(pureSocleRequestParams.page, pureSocleRequestParams.nbMax));
            }
        });
    }

    /*
    * Search
    */
    public synchronized Observable<Search> getSearch(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(searchCache, pureSocleRequestParams, new ObservableMaker<Search>() {
            @Override
            public Observable<Search> createObservable() {
                // Plain search and search by category use separate caches, though both return
                // Search.
                return commonObservable(Api.get()
                        .search(pureSocleRequestParams.query));
            }
        });
    }

    /*
    * Search Category
    */
    public synchronized Observable<Search> getSearchCategory(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(searchCategoriesCache, pureSocleRequestParams, new ObservableMaker<Search>() {
            @Override
            public Observable<Search> createObservable() {
                // Passes page before nbMax, as the movie calls do.
                return commonObservable(Api.get()
                        .searchCategory(pureSocleRequestParams.query, pureSocleRequestParams.category, pureSocleRequestParams.page, pureSocleRequestParams.nbMax));
            }
        });
    }

    /*
    * BirthDays
    */
    public synchronized Observable<FeedBirthday> getBirthdays(final PureSocleApiRequestParams pureSocleRequestParams) {
        // Birthdays, flash info and last-year lists follow the plain pattern: nbMax then page, no
        // branching.
        return process(birthdaysListCache, pureSocleRequestParams, new ObservableMaker<FeedBirthday>() {
            @Override
            public Observable<FeedBirthday> createObservable() {
                return commonObservable(Api.get()
                        .birthdays(pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * Flash Info
    */
    public synchronized Observable<FeedNewsList> getFlashInfo(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(flashInfoCache, pureSocleRequestParams, new ObservableMaker<FeedNewsList>() {
            @Override
            public Observable<FeedNewsList> createObservable() {
                return commonObservable(Api.get()
                        .flashInfo(pureSocleRequestParams.nbMax, pureSocleRequestParams.page));
            }
        });
    }

    /*
    * Toaster
    */
    public synchronized Observable<FeedToaster> getToaster(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(toasterCache, pureSocleRequestParams, new ObservableMaker<FeedToaster>() {
            @Override
            public Observable<FeedToaster> createObservable() {
                // Only session reaches the API; the cache key is still whatever getHash derives
                // from the whole params object.
                return commonObservable(Api.get()
                        .toaster(pureSocleRequestParams.session));
            }
        });
    }

    /*
    * Config
    */
    public synchronized Observable<Config> config(final String device) {
        // create pureSocleRequestParams with given arguments above, to get hash.
        PureSocleApiRequestParams pureSocleRequestParams = new PureSocleApiRequestParams();
        // Only device is set on the new params, so the key is whatever getHash derives from a
        // params object holding just that field.
        pureSocleRequestParams.device = device;

        return process(configCache, pureSocleRequestParams, new ObservableMaker<Config>() {
            @Override
            public Observable<Config> createObservable() {
                // The maker sends the device argument directly, not the params copy.
                return commonObservable(Api.get()
                        .config(device));
            }
        });

    }

    /*
    * Stories
    */
    public synchronized Observable<FeedStoryList> getStories(final PureSocleApiRequestParams pureSocleRequestParams) {
        return process(storiesListCache, pureSocleRequestParams, new ObservableMaker<FeedStoryList>() {
            @Override
            public Observable<FeedStoryList> createObservable() {
                // Like getPopularEntities, the call takes no arguments while the entry is keyed by
                // the params hash.
                return commonObservable(Api.get()
                        .stories());
            }
        });
    }

}
