/*
 * Robolectric tests of the article screen run against local servers that ArticleScreens starts
 * before each test and closes after it. Tests open the pager on a list of article ids at a given
 * index, or call ArticleActivity.openMe and then start the recorded intent. They wait with await
 * for content to load and read titles, tags and body blocks through the ArticleScreens helpers.
 * They cover swiping, ad pages with no fill, deep links to present and missing articles, the font
 * size slider, sharing, retrying after an error, moving between diaporamas and a target pager.
 */
package com.gardenor.puresocle.activities.article;

import static com.gardenor.puresocle.activities.article.ArticleScreens.allText;
import static com.gardenor.puresocle.activities.article.ArticleScreens.await;
import static com.gardenor.puresocle.activities.article.ArticleScreens.body;
import static com.gardenor.puresocle.activities.article.ArticleScreens.firstOf;
import static com.gardenor.puresocle.activities.article.ArticleScreens.page;
import static com.gardenor.puresocle.activities.article.ArticleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.core.share.views.EasySharerDialog;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaActivity;
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaAdapter;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.fragments.article.ArticleFragment;
import com.gardenor.puresocle.fragments.article.BodyView;
import com.gardenor.puresocle.fragments.article.PagerFragment;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresocle.views.diaporama.DiaporamaPreviewView;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** The article screen on the local content server: reading, swiping, font size, share, errors. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    /**
     * Created fresh for each test and closed in stopServers, so no server outlives its test.
     */
    private ArticleScreens screens;

    @Before
    public void startServers() throws Exception {
        screens = new ArticleScreens();
    }

    @After
    public void stopServers() {
        screens.close();
    }

    @Test
    public void anArticleOfTheHomeListShowsItsTitleTagAndBodyAndSwipesToTheNext() {
        // Opened at index 0 of five article ids: the first page shows the first id, and the pager
        // swipes through the rest.
        ArticleActivity activity = screens.open(0, 1002, 1003, 1004, 1005, 1006);
        ArticleFragment first = page(activity, 0);
        // Body block 1 holds the text; waiting on it ensures the article has loaded before the
        // title and tag are read.
        await(() -> allText(body(first, 1)).contains("Le tournage commencera en septembre au Québec"));
        assertEquals("Hugo Bernard rejoint le casting d'une saga d'aventure", text(first, R.id.title));
        assertEquals("Cinéma", text(first, R.id.tag));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ArticleFragment second = page(activity, 1);
        await(() -> text(second, R.id.title).length() > 0);
        assertEquals("Audiences du dimanche : la finale en tête", text(second, R.id.title));
        assertEquals("Télé", text(second, R.id.tag));
        // An audience article shows every channel of the evening.
        View audience = second.getView().findViewById(R.id.audience);
        assertEquals(View.VISIBLE, audience.getVisibility());
        assertTrue(allText(audience), allText(audience).contains("Chaîne 1") && allText(audience).contains("Chaîne 6"));
    }

    @Test
    public void anAdPageWithNoFillIsTakenOutAndTheNextArticleTakesItsPlace() {
        // Pages R0 R1 R2 Ad R3 R4 would make six; removing the ad that got no fill leaves five, so
        // page 3 now holds R3, the fourth id.
        ArticleActivity activity = screens.open(2, 1002, 1003, 1004, 1005, 1006);
        ViewPager pager = activity.findViewById(R.id.pager);
        // An ad follows every third article; the ad beside the article gets no fill.
        await(() -> pager.getAdapter().getCount() == 5);

        pager.setCurrentItem(3);
        ArticleFragment next = page(activity, 3);
        await(() -> text(next, R.id.title).length() > 0);
        assertEquals("Nina Roux quitte le journal du week-end", text(next, R.id.title));
    }

    @Test
    public void aDeepLinkLoadsTheArticleThenShowsItInThePager() {
        // openMe starts the screen from the host with one id and a source; the recorded intent is
        // then started as the activity.
        ArticleActivity.openMe(ArticleScreens.host(), 1003, "Deeplink");
        ArticleActivity activity = screens.start(ArticleActivity.class, ArticleScreens.nextStarted());

        ArticleFragment fragment = page(activity, 0);
        await(() -> text(fragment, R.id.title).length() > 0);
        assertEquals("Audiences du dimanche : la finale en tête", text(fragment, R.id.title));
    }

    @Test
    public void aDeepLinkToAMissingArticleShowsTheErrorInThePager() {
        // Id 999 is missing from the server's data, so the page shows the HTTP error.
        ArticleActivity.openMe(ArticleScreens.host(), 999, "Deeplink");
        ArticleActivity activity = screens.start(ArticleActivity.class, ArticleScreens.nextStarted());

        ArticleFragment fragment = page(activity, 0);
        await(() -> fragment.getView().findViewById(R.id.try_again) != null);
        assertEquals(activity.getString(R.string.error_http_title), text(fragment, R.id.error_title));
    }

    @Test
    public void theFontSizeSliderIsKeptAndAppliedToTheOpenArticle() {
        ArticleActivity activity = screens.open(0, 1006);
        ArticleFragment fragment = page(activity, 0);
        // Body block 2 holds the paragraph whose size the slider changes.
        TextView paragraph = body(fragment, 2).findViewById(R.id.article_text);

        // The menu item opens a popup window holding the slider, fetched as the application's
        // latest popup.
        shadowOf(activity).clickMenuItem(R.id.police_size);
        SeekBar seekBar = shadowOf((Application) ApplicationProvider.getApplicationContext())
                .getLatestPopupWindow().getContentView().findViewById(R.id.seekbar);
        assertEquals(2, seekBar.getProgress());
        // Moving the slider to 6 stores 140 under font_size and sets the paragraph to 16 sp × 1.4
        // = 22.4 sp; idling the looper lets the change reach the view.
        seekBar.setProgress(6);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(140, activity.getSharedPreferences("font_size_preferences", 0).getInt("font_size", 0));
        // Pixels per sp, so dividing the text size by it gives sp, compared with a tolerance of
        // 0.01.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, activity.getResources().getDisplayMetrics());
        assertEquals(16f * 1.4f, paragraph.getTextSize() / sp, 0.01f);
    }

    @Test
    public void shareSendsTheArticleTitleAndLink() {
        ArticleActivity activity = screens.open(0, 1006);
        ArticleFragment fragment = page(activity, 0);
        await(() -> text(fragment, R.id.title).length() > 0);

        shadowOf(activity).clickMenuItem(R.id.share);
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is a child fragment of the article page, found by its tag, and it keeps
        // the send intent in its arguments.
        EasySharerDialog dialog = (EasySharerDialog) fragment.getChildFragmentManager().findFragmentByTag("EasySharerDialog");
        Intent send = dialog.requireArguments().getParcelable("intent");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bon plan : deux places pour le festival du film", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the link is checked, since the start is the local server's address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/article/1006"));
    }

    @Test
    public void aMissingArticleShowsTheErrorAndItsRetryAsksAgain() {
        ArticleActivity activity = screens.open(0, 999);
        ArticleFragment fragment = page(activity, 0);
        await(() -> fragment.getView().findViewById(R.id.try_again) != null);

        assertEquals(activity.getString(R.string.error_http_title), text(fragment, R.id.error_title));
        // Share must be either absent from the menu or hidden while the error shows.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.share) != null
                && shadowOf(activity).getOptionsMenu().findItem(R.id.share).isVisible());

        // Still missing on the retry: a new error view takes the place of the first one.
        View firstRetry = fragment.getView().findViewById(R.id.try_again);
        firstRetry.performClick();
        // Comparing by identity detects the replacement view even though it has the same id.
        await(() -> fragment.getView().findViewById(R.id.try_again) != firstRetry);
        assertNotSame(firstRetry, fragment.getView().findViewById(R.id.try_again));
        // The retry keeps the pager fragment in the content container instead of leaving the
        // screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment) instanceof PagerFragment);
    }

    @Test
    public void nextDiaporamaMovesThePagerOfItsListAndSparesOneOpenedWithoutAList() throws Exception {
        // The next diaporama is the gallery article's; the splash's config gives the tag colours
        // that the pagers read on a move.
        ContentServer server = LocalContent.start();
        // ServerNews.await waits for the observable to yield the android config, which is
        // installed as the current config.
        ConfigManager.getInstance().updateConfig(ServerNews.await(ObservableCache.get().config("android")));
        ArticleActivity.openMe(ArticleScreens.host(), 1010, "Article");
        screens.start(ArticleActivity.class, ArticleScreens.nextStarted());
        // Opened on 1001 with the gallery article as page 1, which is where the next diaporama
        // must move the pager.
        ArticleActivity activity = screens.open(0, 1001, LocalContent.GALLERY_ARTICLE);
        BodyView body = body(page(activity, 0), 1);
        // Waits for the gallery preview in body block 1 of page 0; clicking its first image starts
        // the vertical diaporama.
        await(() -> firstOf(body, DiaporamaPreviewView.class) != null);
        firstOf(body, DiaporamaPreviewView.class).findViewById(R.id.imageDiapoArticle0).performClick();
        VerticalDiaporamaActivity diaporama = screens.start(VerticalDiaporamaActivity.class, ArticleScreens.nextStarted());

        RecyclerView rows = diaporama.findViewById(R.id.recyclerVerticalDiapo);
        // The last row becomes the next-diaporama row once the diaporama has loaded.
        await(() -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) == VerticalDiaporamaAdapter.viewTypeNextDiapo);
        // Scrolled into view so that its view holder exists before the click.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        await(() -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.next_diapo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 holds the gallery article, the second id of the list.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        server.stop();
    }

    @Test
    public void anAdPageWithNoFillBeforeTheOpenArticleLeavesThatArticleOnItsNewPage() {
        // Pages R0 R1 R2 Ad R3 R4, opened on R3 (page 4); the ad before it gets no fill.
        ArticleActivity activity = screens.open(3, 1002, 1003, 1004, 1005, 1006);
        ViewPager pager = activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter().getCount() == 5);

        // With the ad removed, R3 moves from page 4 to page 3 and stays the current item.
        assertEquals(3, pager.getCurrentItem());
        ArticleFragment shown = page(activity, 3);
        await(() -> text(shown, R.id.title).length() > 0);
        assertEquals("Nina Roux quitte le journal du week-end", text(shown, R.id.title));
    }

    @Test
    public void anArticleScreenOpenedOnATargetStartsItsPager() {
        ArticleActivity.openMe(ArticleScreens.host(), "target");
        ArticleActivity activity = screens.start(ArticleActivity.class, ArticleScreens.nextStarted());

        // The target passed to openMe reaches the pager fragment unchanged.
        assertEquals("target", ArticleScreens.pager(activity).getTarget());
    }
}
