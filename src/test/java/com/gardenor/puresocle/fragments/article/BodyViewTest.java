/*
 * Checks, under Robolectric, how BodyView turns an article's blocks into views and where the links
 * in those views lead. Each test gets its own ArticleScreens before it runs and closes it
 * afterwards. Most tests open an ArticleActivity through it and take the BodyView of its first
 * page. They wait with await until the expected text or view appears, because the body fills
 * asynchronously. A click is then checked through the intent it started. The last test builds
 * BodyView directly, on the host from ArticleScreens.host and an added empty Fragment, to exercise
 * setData without an activity or article.
 */
package com.gardenor.puresocle.fragments.article;

import static com.gardenor.puresocle.activities.article.ArticleScreens.allText;
import static com.gardenor.puresocle.activities.article.ArticleScreens.await;
import static com.gardenor.puresocle.activities.article.ArticleScreens.body;
import static com.gardenor.puresocle.activities.article.ArticleScreens.firstOf;
import static com.gardenor.puresocle.activities.article.ArticleScreens.nextStarted;
import static com.gardenor.puresocle.activities.article.ArticleScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.article.ArticleFolderActivity;
import com.gardenor.puresocle.activities.article.ArticleScreens;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.diaporama.DiaporamaPreviewView;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The body of an article, block by block, from the local content and oEmbed servers. */
@RunWith(RobolectricTestRunner.class)
public class BodyViewTest {

    /**
     * Created fresh before each test and closed after it, so every test starts from the same
     * servers and nothing started in one test carries into the next.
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
    public void theBlocksOfTheArticleAreShownAndTheirLinksOpenTheirScreens() {
        ArticleActivity activity = screens.open(0, 1001);
        BodyView body = body(page(activity, 0), 1);
        // The body is only read once this heading shows up; reading allText earlier could see a
        // body that is still loading and fail at random.
        await(() -> allText(body).contains("Léa Martin remporte son premier prix"));

        String text = allText(body);
        assertTrue(text, text.contains("La chanteuse part sur les routes"));
        assertTrue(text, text.contains("Après le succès de son troisième album"));
        assertTrue(text, text.contains("plus intime"));
        assertTrue(text, text.contains("Par Claire Dumas"));
        // Media blocks become their own views rather than text: a photo preview and a web video
        // player must each be present somewhere in the body.
        assertNotNull(firstOf(body, DiaporamaPreviewView.class));
        assertNotNull(firstOf(body, WebVideoView.class));

        // A link to a page opens in the app's web view.
        TextView paragraph = textWith(body, "Les billets");
        Spanned spanned = (Spanned) paragraph.getText();
        // Only the first URLSpan of the paragraph is taken, so the paragraph found by textWith
        // must have the page link as its first link.
        URLSpan link = spanned.getSpans(0, spanned.length(), URLSpan.class)[0];
        assertEquals("Les billets", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Calling onClick on the span runs the app's link handling without a touch event; the
        // intent it starts is then read back from Robolectric.
        link.onClick(paragraph);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The target URL travels in the intent extras and is read back through BundleManager, the
        // same class the app uses for them.
        assertEquals("https://www.newsapp.example/billetterie", new BundleManager().from(web).extractUri().toString());

        // A link to an article of the app opens it in the app.
        TextView other = textWith(body, "plus intime");
        ((Spanned) other.getText()).getSpans(0, other.length(), URLSpan.class)[0].onClick(other);
        Intent article = nextStarted();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // A link to an article of the app carries that article's id, not a URL.
        assertEquals(1010, new BundleManager().from(article).extractId());

        // An article of the folder opens the folder screen on it, with the whole folder.
        textWith(body, "Léa Martin remporte son premier prix").performClick();
        Intent folder = nextStarted();
        assertEquals(ArticleFolderActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(1010, new BundleManager().from(folder).extractId());
        // Besides the id of the tapped article, the folder intent carries the folder's articles as
        // a parcelable list, here two of them.
        assertEquals(2, new BundleManager().from(folder).<NewsBase>extractParcelableList().size());
    }

    @Test
    public void aSocialPostIsEmbeddedWithThePlayerThatTheOEmbedServerGives() {
        ArticleActivity activity = screens.open(0, 1002);
        BodyView body = body(page(activity, 0), 1);
        // The embed player view only exists once the oEmbed answer has come back, so the test
        // waits for it before using it.
        await(() -> firstOf(body, WebVideoView.class) != null);

        WebVideoView web = firstOf(body, WebVideoView.class);
        // The page reports itself loaded through its bridge; the embed is then put in it.
        ((BodyView.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).onLoad();
        // Idling the main looper lets any work queued by onLoad run before the last evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The script must carry the player URL from the oEmbed answer and the centring style
        // together.
        assertTrue(script, script.contains("youtube.com/embed/demo1002"));
        assertTrue(script, script.contains("margin:auto;width:"));
    }

    @Test
    public void thePhotoPreviewShowsAFirstImageOverThePlayerAndAFirstVideoInIt() {
        // Article 1001's preview has an image view on top at the centre of the picture, and
        // article 1009's has the player there.
        assertEquals(R.id.firstImageIDapo, seenAtThePreviewsPicture(screens.open(0, 1001)));
        assertEquals(R.id.playerView, seenAtThePreviewsPicture(screens.open(0, 1009)));
    }

    @Test
    public void aBodyFilledThroughSetDataShowsItsLinkedTextAndABodyWithNothingToShowStaysEmpty() {
        AppCompatActivity host = ArticleScreens.host();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so the BodyViews below can use it straight
        // away.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "body").commitNow();

        // An empty media block gives nothing to show.
        BodyView empty = new BodyView(host, fragment);
        empty.setData(new ArrayList<>(List.of(new NewsBlock(NewsBlock.Type.MEDIAS))));
        // A media block with no media adds no child view at all.
        assertEquals(0, empty.getChildCount());

        // Without an article, a link opens in the app's web view.
        BodyView body = new BodyView(host, fragment);
        body.setData(new ArrayList<>(List.of(new NewsBlock("<p>Les <a href=\"https://www.newsapp.example/billetterie\">billets</a></p>"))));
        await(() -> allText(body).contains("billets"));
        TextView paragraph = textWith(body, "billets");
        ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), URLSpan.class)[0].onClick(paragraph);
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The preview's view that is drawn last (on top) at the middle of its 220dp picture, once its player is set up. */
    private static int seenAtThePreviewsPicture(ArticleActivity activity) {
        BodyView body = body(page(activity, 0), 1);
        await(() -> firstOf(body, DiaporamaPreviewView.class) != null
                && firstOf(body, DiaporamaPreviewView.class).findViewById(R.id.playerView).isShown());
        ViewGroup preview = (ViewGroup) firstOf(body, DiaporamaPreviewView.class).getChildAt(0);
        int x = preview.getWidth() / 2;
        int y = (int) (110 * preview.getResources().getDisplayMetrics().density);
        // Children are scanned from last to first because later children are drawn over earlier
        // ones, so the first visible child covering the point is the one on top. Left and top
        // edges count as inside, right and bottom edges do not.
        for (int i = preview.getChildCount() - 1; i >= 0; i--) {
            View child = preview.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) return child.getId();
        }
        // NO_ID comes back when no visible child covers the point.
        return View.NO_ID;
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text contains the
     * given string, or null when none does.
     */
    private static TextView textWith(View view, String text) {
        // The view itself is checked before its children. Only TextViews are ever returned, never
        // a group.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
