/*
 * Turns incoming URIs into screen navigation. openDeepLink handles web links on known hosts as
 * well as custom-host links, and openLocalDeepLink handles in-app links whose scheme names the
 * content type and whose host carries the id. Both read a type keyword and a numeric id from the
 * URI, then call the small open helpers. Those helpers either start a content activity directly or
 * relaunch the home activity with an extra saying what to show. Parse failures are caught,
 * recorded as non-fatal exceptions in Firebase Crashlytics, and turned into a false return.
 */
package com.gardenor.puresocle.data.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.StringDef;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.deeplink.interfaces.IDeepLinkingResolver;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.entities.EntitiesBirthdayActivity;
import com.gardenor.puresocle.activities.home.edito.EditoListActivity;
import com.gardenor.puresocle.activities.people.PeopleActivity;
import com.gardenor.puresocle.activities.stories.StoriesActivity;
import com.gardenor.puresocle.activities.video.VideoActivity;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.notification.NotificationPermissionUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedStoryList;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.Story;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method is static except openAllocine and openFromUri, which serve the resolver interface,
 * so calls share no instance state.
 */
public class DeepLinkResolver implements IDeepLinkingResolver {

    /**
     * Type keywords matched against scheme, host or path segments; COMPANY and COMPAGNY are both
     * accepted spellings and route the same way in every switch.
     */
    static final public String STORY = "story";
    static final public String STORIES = "stories";
    static final public String ARTICLE = "article";
    static final public String DIAPO = "diapo";
    static final public String COMPANY = "company";
    static final public String COMPAGNY = "compagny";
    static final public String SHOW = "show";
    static final public String FOLDER = "dossier";
    static final public String PEOPLE = "people";
    static final public String TAG = "tag";
    static final public String MOVIE = "movie";
    static final public String SERIE = "serie";
    /**
     * Camel-case, so it never equals a host or segment after toLowerCase; the switches also list
     * the lowercase form, and entityType restores this spelling.
     */
    static final public String SERIE_SEASON = "serieSeason";
    static final public String PROGRAM = "emission";
    static final public String REALTV = "realtv";
    static final public String REALTVSEASON = "realtvSeason";
    static final public String HOME_TAB = "tab";
    static final public String VIDEO = "video";
    public static final String VIDEO_PAGE = "video_page";
    public static final String SETTINGS = "settings";
    public static final String EDITO = "list";
    public static final String ENTITIES = "entities";
    public static final String SUBSCRIBE = "subscribe";
    public static final String FIRST_ARTICLE = "first_article";
    public static final String SOCIAL = "social";
    public static final String BIRTHDAYS = "birthdays";
    /**
     * Boolean extras put on the home launch intent by openFirstArticleWhenReady and
     * openHomeThenStoriesWhenReady respectively.
     */
    public static final String EXTRA_OPEN_FIRST_ARTICLE_WHEN_READY = "OpenFirstArticleWhenReady";
    public static final String EXTRA_OPEN_STORIES_WHEN_READY = "OpenStoriesWhenReady";
    /**
     * Same suffix the home launchers append to the package name to build their intent action,
     * though they spell it out instead of using this constant.
     */
    public static final String HOME_ACTION_NAME = "LAUNCH_HOME";

    public static final String SUBSCRIPTION = "subscription";
    /**
     * openDeepLink compares the whole lowercased URI string with this value, so a case-insensitive
     * exact match opens in the in-app web view.
     */
    public static final String DATA_PROTECTION_LINK = "https://www.purepeople.com/site/politique-protection-donnes";


    /**
     * Source-retention annotation that lets lint check String arguments against the listed
     * keywords; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STORY, STORIES, ARTICLE, FIRST_ARTICLE, COMPANY, PEOPLE, TAG, MOVIE, SERIE, SERIE_SEASON, PROGRAM, SOCIAL, REALTV, REALTVSEASON, HOME_TAB, VIDEO, ENTITIES, EDITO, SHOW, DIAPO, SETTINGS, BIRTHDAYS, COMPAGNY})
    public @interface DeepLinkType {
    }

    public static void openUri(final Context context, final Uri uri, boolean useWebView) {
        // The lowercased prefix check covers both http and https; any other scheme, or useWebView
        // false, goes to a system ACTION_VIEW intent instead.
        if(useWebView && uri.getScheme().toLowerCase().startsWith("http")) {
            WebViewActivity.openMe(context, uri);
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // CLEAR_TOP with SINGLE_TOP reuses an existing matching activity rather than stacking
            // a copy, and NEW_DOCUMENT is added on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        }
    }

    public static void openHomeThenStoriesWhenReady(Activity activity) {
        // The action is the package name plus .LAUNCH_HOME; the reuse flags bring an existing home
        // instance forward, and the true extra travels with it.
        final Intent intent = new Intent(activity.getPackageName()+".LAUNCH_HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_OPEN_STORIES_WHEN_READY, true);
        activity.startActivity(intent);
    }

    public static void openArticle(Activity activity, long id, String origin, boolean isFromDeepLink) {
        // A deep-link origin always wins: when isFromDeepLink is true the passed origin is ignored
        // and Deeplink is reported instead.
        if (isFromDeepLink)
            ArticleActivity.openMe(activity, id, "Deeplink");
        else
            ArticleActivity.openMe(activity, id, origin);
    }

    public static void openEntity(Activity activity, long id, String origin) {
        PeopleActivity.openMe(activity, id, origin);
    }

    /**
     * Same id and origin as openEntity, but through PeopleActivity's subscribe entry point.
     */
    public static void openEntitySubscribe(Activity activity, long id, String origin) {
        PeopleActivity.openMeSubscribe(activity, id, origin);
    }

    /**
     * The entity type of the API for a lowercased link segment: the camel-case types get their case back.
     */
    private static String entityType(String type) {
        // Example: serieseason returns serieSeason, realtvseason returns realtvSeason, and people
        // comes back unchanged.
        if (SERIE_SEASON.equalsIgnoreCase(type)) return SERIE_SEASON;
        if (REALTVSEASON.equalsIgnoreCase(type)) return REALTVSEASON;
        return type;
    }

    public static void openFirstArticleWhenReady(Activity activity) {
        final Intent intent = new Intent(activity.getPackageName()+".LAUNCH_HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_OPEN_FIRST_ARTICLE_WHEN_READY, true);
        activity.startActivity(intent);
    }

    /**
     * menuItemId is a resource id attached through BundleManager;
     * openHomeActivityWithSelectedIndex below attaches a position instead, with the same action
     * and flags.
     */
    public static void openHomeActivityWithSelectedMenuItem(Activity activity, int menuItemId) {
        final Intent intent = new Intent(activity.getPackageName()+".LAUNCH_HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        new BundleManager().attachResourceId(menuItemId).into(intent);
        activity.startActivity(intent);
    }

    public static void openHomeActivityWithSelectedIndex(Activity activity, int menuItemIndex) {
        final Intent intent = new Intent(activity.getPackageName() + ".LAUNCH_HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        new BundleManager().attachIndex(menuItemIndex).into(intent);
        activity.startActivity(intent);
    }

    public static void openPeopleDiaporama(Activity activity, long id) {
        // PEOPLE is passed as the origin label of the slideshow.
        PeopleActivity.openDiaporama(activity, id, PEOPLE);
    }

    public static void openArticleDiaporama(Activity activity, long id) {
        ArticleActivity.openDiaporama(activity, id);
    }

    public static void openVideoPage(Activity activity) {
        // Delegates to the index launcher with index 1.
        openHomeActivityWithSelectedIndex(activity, 1);
    }

    public static void openSettings(Activity activity) {
        // Delegates to the index launcher with index 11.
        openHomeActivityWithSelectedIndex(activity, 11);
    }

    public static void openEdito(Activity activity, long id) {
        EditoListActivity.openMe(activity, id);
    }

    public static void openBirthdays(Activity activity) {
        EntitiesBirthdayActivity.openMe(activity);
    }

    public static boolean openLocalDeepLink(Activity activity, String uriStr) {
        try {
            Uri uri = Uri.parse(uriStr);

            if(uri != null){
                String scheme = uri.getScheme();
                String code = uri.getHost();
                // Switching on a null String throws NullPointerException, which the catch below
                // turns into a report and a false return.
                switch (scheme) {
                    case ARTICLE:
                    case FOLDER:
                        openArticle(activity, Long.parseLong(code), "Article", false);

                        // The analytics event UX / Bounce with label Links is sent only on the
                        // article path, after the article screen was asked to open.
                        TagManager.ga().event(Category.UX, "Bounce").label("Links").tag();
                        return true;
                    case PEOPLE:
                    case MOVIE:
                    case SERIE:
                    case SERIE_SEASON:
                    case PROGRAM:
                    case REALTV:
                    case REALTVSEASON:
                    case COMPAGNY:
                    case COMPANY:
                    case SHOW:
                        // The scheme is passed unchanged as the entity type, so its case is kept.
                        openEntity(activity, Long.parseLong(code), scheme);
                        return true;
                    case VIDEO:
                        // The host is kept as a string video id; openVideo does nothing when it is
                        // empty.
                        openVideo(activity, code);
                        return true;
                    case SOCIAL:
                        openHomeActivityWithSelectedMenuItem(activity, R.id.nav_social);
                        return true;
                    case BIRTHDAYS:
                        openBirthdays(activity);
                        return true;
                }
            }

        } catch (IndexOutOfBoundsException | NullPointerException | NumberFormatException e) {
            // Records the app name and the raw string, then falls through to return false.
            FirebaseCrashlytics.getInstance().recordException(new Exception(activity.getResources().getString(R.string.app_name) + ": Could not get the code from this uri: [" + uriStr + "]."));
        }

        return false;
    }

    /**
     * Works in two stages: http and https URLs are first matched by host and path, and anything
     * not handled there goes to a switch on the host itself. It returns false only for a null uri
     * or a caught parse failure.
     */
    static public boolean openDeepLink(final Activity activity, Uri uri) {
        if (uri != null) {
            try {
                String scheme = uri.getScheme();
                // Lowercasing makes host matching case-insensitive; a null host throws
                // NullPointerException here, which is caught below.
                String host = uri.getHost().toLowerCase();
                // In the host switch, the last path segment holds the id for most routes.
                String pathLast = uri.getLastPathSegment();

                // A break out of this web block falls through to the host switch below, where the
                // lowercased web host is matched again.
                if(scheme.startsWith("http")) {
                    switch (host) {
                        case "www.ozap.com" :
                        case "ozap.com" :
                            // Needs at least two path segments; shorter paths break out to the
                            // host switch.
                            if(!IterUtil.isEmpty(uri.getPathSegments()) && uri.getPathSegments().size() >= 2) {
                                final String type = uri.getPathSegments().get(0).toLowerCase();
                                // An actu path needs three segments and takes the article id from
                                // the third; with only two it reaches the web view branch.
                                if ("actu".equals(type) && uri.getPathSegments().size() >= 3) {
                                    openArticle(activity, Long.parseLong(uri.getPathSegments().get(2)), "Article", true);
                                } else if("tag".equals(type)) {
                                    final String tag = uri.getPathSegments().get(1).toLowerCase();

                                    // Example: segment foo_t184 gives group 2 as 184. A segment
                                    // with no _t suffix matches nothing, so nothing opens but true
                                    // is still returned. foo_t gives an empty group, parseInt
                                    // throws, and the URL opens in the web view.
                                    final Pattern mPattern = Pattern.compile("([^_]*?)_t([0-9]*$)");
                                    final Matcher mMatcher = mPattern.matcher(tag);
                                    if (mMatcher.find()) {
                                        try {
                                            final int tagId = Integer.parseInt(mMatcher.group(2));
                                            // Tags that have a dedicated home menu entry
                                            final SparseIntArray associations = new SparseIntArray();
                                            associations.append(14, R.id.nav_sections_audience);
                                            associations.append(131, R.id.nav_sections_medias);
                                            associations.append(184, R.id.nav_sections_zapping);
                                            associations.append(194, R.id.nav_sections_business);
                                            associations.append(199, R.id.nav_sections_series);

                                            // SparseIntArray.get returns 0 for an absent key, so
                                            // menuItemId > 0 separates mapped tags; any other tag
                                            // id opens as an edito list.
                                            final int menuItemId = associations.get(tagId);

                                            if (menuItemId > 0) {
                                                openHomeActivityWithSelectedMenuItem(activity, menuItemId);
                                            } else {
                                                openEdito(activity, tagId);
                                            }
                                        } catch (NumberFormatException e) {
                                            WebViewActivity.openMe(activity, uri);
                                        }
                                    }
                                } else {
                                    WebViewActivity.openMe(activity, uri);
                                }
                                // Returned for every URL on these hosts with two or more segments,
                                // whichever branch ran.
                                return true;
                            }
                            break;
                        default:
                            if(!IterUtil.isEmpty(uri.getPathSegments())) {
                                // A first segment of stories in any case opens home and defers to
                                // the stories screen, whatever segments follow.
                                if(uri.getPathSegments().get(0).toLowerCase().equals(STORIES)) {
                                    openHomeThenStoriesWhenReady(activity);
                                    return true;
                                }

                                if(uri.toString().toLowerCase().equals(DATA_PROTECTION_LINK)) {
                                    WebViewActivity.openMe(activity, uri);
                                    return true;
                                }

                                // Here the first segment is the type keyword and the second
                                // carries the id suffix.
                                if(uri.getPathSegments().size() >= 2) {
                                    final String type = uri.getPathSegments().get(0).toLowerCase();
                                    final String id = uri.getPathSegments().get(1);
                                    // Example: jane-doe_p1234 gives group 1 as 1234, since the
                                    // lazy digits must reach the $ anchor. The first captured
                                    // character may be any non-underscore, so _pX12 yields X12.
                                    // parseInt then throws outside the inner try, and the outer
                                    // catch returns false.
                                    final Pattern mPattern = Pattern.compile("_[aptAPT]([^_][0-9]*?)$");
                                    final Matcher mMatcher = mPattern.matcher(id);
                                    if (mMatcher.find()) {
                                        final int value = Integer.parseInt(mMatcher.group(1));

                                        // Unknown types leave this switch and break out to the
                                        // host switch.
                                        switch (type) {
                                            case MOVIE:
                                            case SERIE:
                                            case PEOPLE:
                                            case SERIE_SEASON:
                                            case REALTV:
                                            case SHOW:
                                            case REALTVSEASON:
                                            case COMPANY:
                                            case COMPAGNY:
                                            case "serieseason":
                                            case "realtvseason":
                                                // entityType gives the API its camel-case spelling
                                                // back, for example serieseason becomes serieSeason.
                                                openEntity(activity, value, entityType(type));
                                                return true;
                                            case ARTICLE:
                                            case FOLDER:
                                                openArticle(activity, value, "Article", true);
                                                return true;
                                            case BIRTHDAYS:
                                                openBirthdays(activity);
                                                return true;
                                            case TAG:
                                                try {
                                                    // Parses the same group as value above, so tagId and
                                                    // value are equal.
                                                    final int tagId = Integer.parseInt(mMatcher.group(1));
                                                    // Tags that have a dedicated home menu entry
                                                    final SparseIntArray associations = new SparseIntArray();
                                                    associations.append(317, R.id.nav_picture);
                                                    associations.append(413, R.id.nav_videos);
                                                    associations.append(164, R.id.nav_sections_royalty);
                                                    associations.append(55, R.id.nav_sections_beauty);
                                                    associations.append(272, R.id.nav_sections_fashion);
                                                    associations.append(90, R.id.nav_sections_cinema);
                                                    associations.append(388, R.id.nav_sections_tv);
                                                    associations.append(280, R.id.nav_sections_music);

                                                    // Example: tag/name_t317 gives 317, which maps to
                                                    // the picture menu entry; an unmapped id reads as 0
                                                    // and opens the edito list for value.
                                                    final int menuItemId = associations.get(tagId);

                                                    if (menuItemId > 0) {
                                                        openHomeActivityWithSelectedMenuItem(activity, menuItemId);
                                                    } else {
                                                        openEdito(activity, value);
                                                    }
                                                } catch (NumberFormatException e) {
                                                    WebViewActivity.openMe(activity, uri);
                                                }
                                                return true;
                                            case SETTINGS:
                                                openSettings(activity);
                                                return true;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }

                // Custom-host routes, reached by every non-http URI and by http URIs not handled
                // above. Example: host movie with path /42 opens entity 42 with type movie.
                switch (host) {
                    case ARTICLE:
                    case FOLDER:
                        openArticle(activity, Long.parseLong(pathLast), "Article", true);
                        break;
                    case DIAPO:
                        // Segment 0 picks the slideshow, article or people. With no segments,
                        // get(0) throws IndexOutOfBoundsException, which is caught below.
                        if(uri.getPathSegments().get(0).equals("article")) {
                            openArticleDiaporama(activity, Long.parseLong(pathLast));
                        } else {
                            openPeopleDiaporama(activity, Long.parseLong(pathLast));
                        }
                        break;
                    case EDITO:
                        openEdito(activity, Long.parseLong(pathLast));
                        break;
                    case MOVIE:
                    case SERIE:
                    case PEOPLE:
                    case SERIE_SEASON:
                    case REALTV:
                    case SHOW:
                    case REALTVSEASON:
                    case COMPANY:
                    case COMPAGNY:
                    case "serieseason":
                    case "realtvseason":
                        openEntity(activity, Long.parseLong(pathLast), entityType(host));
                        break;
                    case ENTITIES:
                        // Example: host entities with path /subscribe/people/123 subscribes to
                        // people entity 123; any first segment other than subscribe does nothing.
                        if(uri.getPathSegments().size() >= 2) {
                            final String action = uri.getPathSegments().get(0).toLowerCase();
                            final String type = uri.getPathSegments().get(1).toLowerCase();
                            // With exactly two segments code is empty, so a known type fails in
                            // Long.parseLong and is reported.
                            final String code = uri.getPathSegments().size() > 2 ? uri.getPathSegments().get(2).toLowerCase() : "";
                            switch (action) {
                                case SUBSCRIBE:
                                    switch (type) {
                                        case MOVIE:
                                        case SERIE:
                                        case PEOPLE:
                                        case SERIE_SEASON:
                                        case REALTV:
                                        case SHOW:
                                        case REALTVSEASON:
                                        case COMPANY:
                                        case COMPAGNY:
                                        case PROGRAM:
                                        case "serieseason":
                                        case "realtvseason":
                                            openEntitySubscribe(activity, Long.parseLong(code), entityType(type));
                                            break;
                                        default:
                                            // An unknown second segment is itself taken as a
                                            // people id: path /subscribe/456 subscribes to people
                                            // entity 456.
                                            openEntitySubscribe(activity, Long.parseLong(type), PEOPLE);
                                    }
                                    break;
                            }
                        }
                        break;
                    case VIDEO:
                        openVideo(activity, pathLast);
                        break;
                    case VIDEO_PAGE:
                        openVideoPage(activity);
                        break;
                    case SETTINGS:
                        openSettings(activity);
                        break;
                    case SOCIAL:
                        openHomeActivityWithSelectedMenuItem(activity, R.id.nav_social);
                        break;
                    case BIRTHDAYS:
                        openBirthdays(activity);
                        break;
                    case HOME_TAB:
                        // Integer.valueOf throws NumberFormatException for a non-numeric segment,
                        // which is caught below.
                        openHomeActivityWithSelectedIndex(activity, Integer.valueOf(pathLast));
                        break;
                    case STORY :
                    case STORIES:
                        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
                        params.forceRefresh = true;

                        // The method breaks and returns true right after subscribing; navigation
                        // happens only when onNext delivers the list.
                        ObservableCache.get().getStories(params).subscribe(new BaseSubscriber<FeedStoryList>() {
                            @Override
                            public void onNext(FeedStoryList feedStoryList) {
                                List<Story> storyList = feedStoryList.getStories();
                                // An empty or missing story list opens nothing.
                                if(!IterUtil.isEmpty(storyList)) {
                                    long defaultStoryId = storyList.get(0).id;

                                    // The first path segment, when present, is the story to start
                                    // on; otherwise the first story's id is used.
                                    final long storyId = uri.getPathSegments().size() >= 1 ? Long.parseLong(uri.getPathSegments().get(0).toLowerCase()) : defaultStoryId;

                                    StoriesActivity.openMe(activity, storyList, storyId, "Deeplink", null);
                                }
                            }
                            // Fetch errors are dropped, so a failed fetch opens nothing.
                            @Override
                            public void error(Throwable throwable) {
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                        break;
                    case FIRST_ARTICLE:
                        openFirstArticleWhenReady(activity);
                        break;
                    case "notifpermission":
                        // Starts whatever intent NotificationPermissionUtil builds for
                        // notification permission.
                        activity.startActivity(NotificationPermissionUtil.getNotifPermissionIntent(activity));
                        break;
                }

                // Returned for any URI that reached this point, including hosts that matched no
                // case.
                return true;
            } catch (IndexOutOfBoundsException | NullPointerException | NumberFormatException e) {
                // Same report as openLocalDeepLink, using uri.toString(), then falls through to
                // return false.
                FirebaseCrashlytics.getInstance().recordException(new Exception(activity.getResources().getString(R.string.app_name) + ": Could not get the code from this uri: [" + uri.toString() + "]."));
            }
        }
        return false;
    }

    public static void openVideo(Activity activity, String videoId) {
        // An empty or null id does nothing; otherwise a Media is built with id 0L and the string,
        // and opened with origin Notification.
        if(!TextUtils.isEmpty(videoId)) {
            VideoActivity.openMe(activity, new Media(0L, videoId), "Notification");
        }
    }

    /**
     * Scheme, path keyword and query-parameter name used by the URI builder below.
     */
    static private final String AC_SCHEME = "puballocine";
    static public final String AC_MOVIE = "movie";
    static public final String AC_PERSON = "person";
    static private final String AC_PARAMETER_CODE = "code";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({AC_MOVIE, AC_PERSON})
    public @interface ACDeepLinkType {
    }

    /**
     * Builds a URI with AC_SCHEME, the AC_MOVIE path and code as the code query parameter. It then
     * opens it with useWebView false, which in openUri always means an ACTION_VIEW intent.
     */
    public void openAllocine(Context context, @ACDeepLinkType String type, String code) {
        Uri uri = new Uri.Builder()
                .scheme(AC_SCHEME)
                .appendPath(AC_MOVIE)
                .appendQueryParameter(AC_PARAMETER_CODE, code)
                .build();
        openFromUri(context, uri, false);
    }

    /**
     * Interface entry point that delegates straight to the static openUri.
     */
    @Override
    public void openFromUri(Context context, Uri uri, boolean useWebView) {
        openUri(context, uri, useWebView);
    }
}
