/*
 * Drives the folder-article screen under Robolectric against the local servers that a fresh
 * ArticleScreens starts before each test and closes after it. The shared opener builds a
 * two-article folder and opens it on its second article through the same static entry a folder
 * block uses. It then starts the activity from the intent that call fired. One test reads the
 * second page's title and the summary's texts, then toggles the bottom sheet through its header.
 * The other checks that the pager starts on the tapped article and that tapping the first summary
 * row moves it to page 0.
 */
package com.gardenor.puresocle.activities.article;

import static com.gardenor.puresocle.activities.article.ArticleScreens.allText;
import static com.gardenor.puresocle.activities.article.ArticleScreens.await;
import static com.gardenor.puresocle.activities.article.ArticleScreens.page;
import static com.gardenor.puresocle.activities.article.ArticleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.article.ArticleFragment;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** An article of a folder, with the folder's summary in a bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFolderActivityTest {

    /**
     * A new instance per test gives each test its own servers and its own record of activities for
     * close to destroy.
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

    /** Opens the folder of two articles on its second one, as an article's folder block does. */
    private ArticleFolderActivity openOnTheSecond() {
        ArrayList<NewsBase> folder = new ArrayList<>();
        folder.add(new NewsBase(1009, "Léa Martin en duo surprise avec un jeune rappeur"));
        folder.add(new NewsBase(1010, "Léa Martin remporte son premier prix"));
        // openMe only fires an intent from a throwaway host; nextStarted then takes that intent so
        // start can build the real activity, so these two calls must run in this order.
        ArticleFolderActivity.openMe(ArticleScreens.host(), 1010, folder, "Article");
        return screens.start(ArticleFolderActivity.class, ArticleScreens.nextStarted());
    }

    @Test
    public void theArticleShowsWithTheFolderSummaryThatItsHeaderOpensAndCloses() {
        ArticleFolderActivity activity = openOnTheSecond();

        ArticleFragment article = page(activity, 1);
        // The title arrives from the content server off the main thread, so the test waits until
        // it is non-empty before comparing.
        await(() -> text(article, R.id.title).length() > 0);
        assertEquals("Léa Martin remporte son premier prix", text(article, R.id.title));
        // allText joins every TextView under the container, each followed by a newline, so
        // contains finds each folder title whatever the row layout.
        String summary = allText(activity.findViewById(R.id.summaryContainer));
        assertTrue(summary, summary.contains("Léa Martin en duo surprise avec un jeune rappeur"));
        assertTrue(summary, summary.contains("Léa Martin remporte son premier prix"));

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        View header = activity.findViewById(R.id.bottom_sheet_header);
        header.performClick();
        // Idling runs the sheet's queued state change, so getState reads the settled state and not
        // the one before the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void theFolderPagesFromTheTappedArticleAndATapInTheSummaryShowsThatArticle() {
        ArticleFolderActivity activity = openOnTheSecond();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The adapter is set once the folder loads; index 1 is the second article, 1010, the one
        // the folder was opened on.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());

        // findViewWithTag compares tags with equals, so this lookup depends on a new
        // NewsBase(1009) equalling the tag of the first summary row.
        activity.findViewById(R.id.summaryContainer).findViewWithTag(new NewsBase(1009)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        ArticleFragment first = page(activity, 0);
        // The first page may only be filled after the switch, so its title is awaited before it is
        // compared.
        await(() -> text(first, R.id.title).length() > 0);
        assertEquals("Léa Martin en duo surprise avec un jeune rappeur", text(first, R.id.title));
    }
}
