/*
 * Drives the picture slideshow end to end under Robolectric against a local content server. An
 * article opens the slideshow through an intent, and the test builds the slideshow from that
 * recorded intent. It then pages through seven pictures, checking the "n / total" footer, and
 * waits for the inserted ad slide to drop out. After the last picture it expects a dialog
 * proposing the next article from the shared list, and that dialog's button starts a new slideshow
 * for the gallery article. The server is started before and stopped after each test, so each test
 * gets fresh content.
 */
package com.gardenor.puresocle.activities.picture;

import static com.gardenor.puresocle.views.ServerNews.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.fragments.dialog.SlideshowDialogFragment;
import com.gardenor.puresocle.fragments.picture.PictureFragment;
import com.gardenor.puresocle.fragments.picture.SlideShowFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SlideShowActivityTest {

    /**
     * Serves the articles and the image file; its baseUrl builds the picture URLs below.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalContent.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and the threads that answer it) until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 300 times. Each round sleeps 10 ms of real time so background threads can
        // answer, then advances the paused main looper by 10 ms, which caps the wait at about 3 s.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String footer(Activity activity) {
        // Joins the current-photo label and the trimmed count label into one string, which the
        // tests compare with forms such as "1 / 7".
        return ((TextView) activity.findViewById(R.id.actual_photo)).getText().toString()
                + ((TextView) activity.findViewById(R.id.number_of_photos)).getText().toString().trim();
    }

    @Test
    public void pagesShowTheirNumberAnAdSlideFollowsTheFifthAndTheNextArticleIsProposedAtTheEnd() throws Exception {
        // The list stored under the "list" token holds the current article followed by the gallery
        // article. The dialog at the end proposes the entry after the current one, which is why
        // the gallery id comes back in the next intent.
        News current = news(1001);
        ArrayList<Parcelable> list = new ArrayList<>();
        list.add(current);
        list.add(news(LocalContent.GALLERY_ARTICLE));
        ParcelableDataStore.getInstance().setData("list", list);
        ArrayList<Media> medias = new ArrayList<>();
        // Seven identical pictures make the footer total 7.
        for (int i = 0; i < 7; i++) {
            medias.add(new Media(server.baseUrl() + "img/red.png"));
        }

        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        SlideShowActivity.openMe(article, "list", medias, 0, "Article", current, "Léa Martin");
        // Robolectric records the started intent instead of launching it, so the test builds the
        // slideshow itself from that intent.
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals("the article list stays under its token", list, ParcelableDataStore.getInstance().getData("list"));
        SlideShowActivity slideshow = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        SlideShowFragment fragment = (SlideShowFragment) slideshow.getSupportFragmentManager().findFragmentById(R.id.container);
        // The first page is attached only after the looper runs, so the footer is read once the
        // current fragment is a picture page.
        until(() -> fragment.getCurrentFragment() instanceof PictureFragment);
        assertEquals("1 / 7", footer(slideshow));

        ViewPager pager = slideshow.findViewById(com.gardenor.slideshow.R.id.gardenor_slideshow_pager);
        // Seven pictures plus one ad slide give 8 pages.
        assertEquals("an ad slide follows the fifth picture", 8, pager.getAdapter().getCount());
        // Index 4 is the fifth picture. Passing false jumps there without a smooth scroll, so one
        // idle is enough to update the footer.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 / 7", footer(slideshow));
        // the slide next to the fifth asks the ad stand-in, which has no fill: the ad slides go
        until(() -> pager.getAdapter().getCount() == 7);
        // Once the ad slide is gone the count is back to 7, so index 5 is the sixth picture rather
        // than the ad.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6 / 7", footer(slideshow));

        until(() -> fragment.canShowRebound(list)); // the next article has come from the server
        pager.setCurrentItem(6, false);
        // Advances the looper three seconds so anything the last page posts with a delay runs
        // before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SlideshowDialogFragment dialog = null;
        // If several dialog fragments are present, the last one in the manager's list is kept.
        for (Fragment f : slideshow.getSupportFragmentManager().getFragments()) {
            if (f instanceof SlideshowDialogFragment) dialog = (SlideshowDialogFragment) f;
        }
        assertNotNull("the next article is proposed after the last picture", dialog);
        View dialogView = dialog.requireView();
        assertEquals("Les coulisses du festival en images", ((TextView) dialogView.findViewById(R.id.title)).getText().toString());
        // The gallery article has two photos, which is why the new slideshow's footer reads "1 /
        // 2".
        assertEquals("2 photos", ((TextView) dialogView.findViewById(R.id.slideshow_count)).getText().toString());

        dialogView.findViewById(R.id.next_diapo).performClick();
        Intent next = shadowOf(slideshow).getNextStartedActivity();
        // The next article travels in the intent's bundle and is read back through BundleManager.
        assertEquals(LocalContent.GALLERY_ARTICLE, ((News) new BundleManager().from(next).extractParcelable()).getId());
        SlideShowActivity gallery = Robolectric.buildActivity(SlideShowActivity.class, next).setup().get();
        // Waits until the new slideshow has laid out its footer before reading it.
        until(() -> gallery.findViewById(R.id.actual_photo) != null);
        assertEquals("1 / 2", footer(gallery));
    }
}
