/*
 * Tests DeepLinkResolver.openDeepLink on a bare Robolectric activity. Each link is opened, the
 * call must return true, and the intent the activity started is read back from its shadow. The
 * checks cover the target screen, the long "id" extra and other extras. Links in the app scheme
 * and site pages both map to screens. Unknown paths return true but start nothing, while malformed
 * links return false. One test instead asks the package manager which activity the manifest lets
 * handle a browsable view intent.
 */
package com.gardenor.puresocle.data.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.entities.EntitiesBirthdayActivity;
import com.gardenor.puresocle.activities.home.edito.EditoListActivity;
import com.gardenor.puresocle.activities.people.PeopleActivity;
import com.gardenor.puresocle.activities.splash.SplashActivity;
import com.gardenor.puresocle.activities.video.VideoActivity;
import com.gardenor.puresocle.activities.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkResolverTest {

    /**
     * One activity serves each test. getNextStartedActivity hands out started intents one at a
     * time, so each open call reads back exactly the intent its own link started.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the link and returns the screen it started (null for none). */
    private Intent open(String link) {
        // The link is passed as the assertion message so that a failing case names itself. The
        // call must return true even for links that open nothing.
        assertTrue(link, DeepLinkResolver.openDeepLink(activity, Uri.parse(link)));
        // Gives null when the link started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares the component's class name. It reads "id" with a default of 0, so a missing extra
     * fails the check unless the expected id is 0.
     */
    private static void assertScreen(Class<?> screen, long id, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getLongExtra("id", 0));
    }

    @Test
    public void theAppSchemeFormsPickTheirScreens() {
        Intent article = open("purebreak://article/1001");
        assertScreen(ArticleActivity.class, 1001, article);
        // Opening through the app scheme tags the article with the source "Deeplink".
        assertEquals("Deeplink", article.getStringExtra("source"));
        Intent person = open("purebreak://people/102");
        assertScreen(PeopleActivity.class, 102, person);
        assertEquals("people", person.getStringExtra("arg_entity_type"));
        assertScreen(EditoListActivity.class, 40, open("purebreak://list/40"));
        // The birthdays link carries no id, so only the screen is checked.
        assertEquals(EntitiesBirthdayActivity.class.getName(), open("purebreak://birthdays").getComponent().getClassName());
        // The video id here is not a number, so only the screen is checked and no long "id" extra
        // is read.
        assertEquals(VideoActivity.class.getName(), open("purebreak://video/x8abc").getComponent().getClassName());
    }

    @Test
    public void theSitePagesPickTheirScreens() {
        // Site paths take the id from the number after the letter in the last part of the slug:
        // "_a1001" gives article 1001 and "_p102" gives people 102.
        assertScreen(ArticleActivity.class, 1001, open("https://www.news-portal.example/article/lea-martin-tournee_a1001"));
        assertScreen(PeopleActivity.class, 102, open("https://www.news-portal.example/people/hugo-bernard_p102"));
        // Tag 90 does not open a list. It sends the home launch action with the cinema drawer
        // item's resource id. Tag 999, which has no such mapping, opens EditoListActivity with id
        // 999 instead.
        Intent cinema = open("https://www.news-portal.example/tag/cinema_t90");
        assertEquals(activity.getPackageName() + ".LAUNCH_HOME", cinema.getAction());
        assertEquals(R.id.nav_sections_cinema, cinema.getIntExtra("arg_resource_id", 0));
        assertScreen(EditoListActivity.class, 999, open("https://www.news-portal.example/tag/autre_t999"));
        // The data protection link, a constant of the resolver, opens in the in-app web view.
        Intent protection = open(DeepLinkResolver.DATA_PROTECTION_LINK);
        assertEquals(WebViewActivity.class.getName(), protection.getComponent().getClassName());
    }

    @Test
    public void anUnknownLinkOpensNothingAndABadOneIsRefused() {
        // Unknown paths in either form still return true (open asserts it) but start no screen.
        assertNull(open("purebreak://nothing/here"));
        assertNull(open("https://www.news-portal.example/page/about"));
        // A non-numeric article id makes the call return false.
        assertFalse(DeepLinkResolver.openDeepLink(activity, Uri.parse("purebreak://article/notanumber")));
        // An opaque URI with no "//" authority is refused as well.
        assertFalse(DeepLinkResolver.openDeepLink(activity, Uri.parse("purebreak:article")));
        // The refused links started nothing either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSplashTakesTheAppLinksAndTheSitePagesOnly() {
        // The manifest's filters accept both app schemes and the site host. A page on another host
        // resolves to no activity.
        assertEquals(SplashActivity.class.getName(), viewer("purebreak://article/1001"));
        assertEquals(SplashActivity.class.getName(), viewer("purebreakpub://people/102"));
        assertEquals(SplashActivity.class.getName(), viewer("https://www.news-portal.example/people/hugo-bernard_p102"));
        assertNull(viewer("https://elsewhere.example/people/hugo-bernard_p102"));
    }

    /**
     * Limits the query to the app's own package so that only its manifest filters are matched.
     * Returns the first matching activity's class name, or null.
     */
    private String viewer(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(activity.getPackageName());
        List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(view, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    @Test
    public void seasonLinksOpenTheSeasonWithTheTypeOfTheApi() {
        // A season slug "_p7" opens PeopleActivity with id 7 and the type SERIE_SEASON. The
        // app-scheme realtvSeason form does the same with REALTVSEASON.
        Intent serie = open("https://www.news-portal.example/serieSeason/saison-2_p7");
        assertScreen(PeopleActivity.class, 7, serie);
        assertEquals(DeepLinkResolver.SERIE_SEASON, serie.getStringExtra("arg_entity_type"));
        Intent realtv = open("purebreak://realtvSeason/8");
        assertScreen(PeopleActivity.class, 8, realtv);
        assertEquals(DeepLinkResolver.REALTVSEASON, realtv.getStringExtra("arg_entity_type"));
    }
}
