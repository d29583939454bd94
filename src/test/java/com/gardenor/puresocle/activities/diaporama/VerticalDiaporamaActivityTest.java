/*
 * Tests the vertical slideshow against the local content server. medias copies the first media
 * list found in an article's body. storeListWithTheGalleryNext puts the current article followed
 * by the gallery article under "list" in the parcelable store, and the slideshow reads its next
 * article from there. The first test opens the slideshow on two articles' medias and checks the
 * row types, the next-slideshow row's title and click, the video in the shared player, and that
 * back finishes. The second binds a next row to the gallery and then to an article without photos,
 * and checks it shows no title and opens nothing.
 */
package com.gardenor.puresocle.activities.diaporama;

import static com.gardenor.puresocle.views.ServerNews.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.player.model.VideoQuality;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBlock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import com.gardenor.puresocle.views.viewholder.diaporama.NextDiaporamaViewHolder;

@RunWith(RobolectricTestRunner.class)
public class VerticalDiaporamaActivityTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalContent.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ArrayList<Media> medias(News news) {
        for (NewsBlock block : news.getBody()) {
            // Only the first block whose media list is non-null counts; the copy lets callers add
            // to the result without touching the article's own list.
            if (block.getMedias() != null) return new ArrayList<>(block.getMedias());
        }
        // Fails the test at once when no block of the article has medias.
        throw new AssertionError("no medias in " + news.getId());
    }

    /** Stores under "list" the article list that the slideshow reads its next article from: the gallery follows. */
    private static void storeListWithTheGalleryNext(News current) {
        ArrayList<Parcelable> list = new ArrayList<>();
        list.add(current);
        list.add(news(LocalContent.GALLERY_ARTICLE));
        // Must be stored before the slideshow opens, under the same key that openMe receives.
        ParcelableDataStore.getInstance().setData("list", list);
    }

    @Test
    public void rowsAreTheMediasWithAnAdEveryTwoAndTheNextDiaporamaLastAndBackCloses() throws Exception {
        News current = news(1001);
        storeListWithTheGalleryNext(current);
        // The medias of 1009 come first and those of 1001 follow, and the row types checked below
        // depend on that order.
        ArrayList<Media> medias = medias(news(1009));
        medias.addAll(medias(current));

        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalDiaporamaActivity.Companion.openMe(article, medias, "Article", current, "list");
        Intent intent = shadowOf(article).getNextStartedActivity();
        VerticalDiaporamaActivity activity = Robolectric.buildActivity(VerticalDiaporamaActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerVerticalDiapo);
        // Polls up to 300 times, about three seconds in all: the sleep lets the server thread
        // answer, and idleFor advances the looper clock by the same 10 ms.
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            types.add(rows.getAdapter().getItemViewType(i));
        }
        // Five rows in this order: the first video, an image, an ad, another image, then the
        // next-slideshow row last.
        assertEquals(List.of(VerticalDiaporamaAdapter.viewTypeFirstVideo, VerticalDiaporamaAdapter.viewTypeImageDiapo,
                VerticalDiaporamaAdapter.viewTypeAd, VerticalDiaporamaAdapter.viewTypeImageDiapo,
                VerticalDiaporamaAdapter.viewTypeNextDiapo), types);

        // The holder is made and bound by hand because row 4 need not be laid out on screen.
        RecyclerView.ViewHolder next = rows.getAdapter().createViewHolder(rows, VerticalDiaporamaAdapter.viewTypeNextDiapo);
        rows.getAdapter().bindViewHolder(next, 4);
        TextView title = next.itemView.findViewById(R.id.title);
        assertEquals("Les coulisses du festival en images", title.getText().toString());
        next.itemView.findViewById(R.id.next_diapo).performClick();
        // Robolectric keeps one queue of started activities, so reading it through the article's
        // shadow still yields the intent the slideshow's row started.
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(VerticalDiaporamaActivity.class.getName(), opened.getComponent().getClassName());
        // The slideshow that opens carries the gallery article, the one after the current article
        // in the stored list.
        assertEquals(LocalContent.GALLERY_ARTICLE, ((News) new BundleManager().from(opened).extractNews()).getId());
        assertEquals("the first video plays in the shared player", "x0demo1",
                activity.getPlayerFragment().getCurrentVideo().getSource(VideoQuality.DEFAULT).getUrlSource());
        // Back must finish the slideshow.
        activity.findViewById(R.id.backDiaporama).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNextDiaporamaRowReboundToAnArticleWithoutPhotosShowsNoOldTitleAndOpensNothing() throws Exception {
        News current = news(1001);
        storeListWithTheGalleryNext(current);

        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalDiaporamaActivity.Companion.openMe(article, medias(news(1009)), "Article", current, "list");
        VerticalDiaporamaActivity activity = Robolectric.buildActivity(VerticalDiaporamaActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerVerticalDiapo);
        // A single holder, created by hand and bound twice, stands in for a row that the
        // RecyclerView reuses.
        NextDiaporamaViewHolder next = (NextDiaporamaViewHolder) rows.getAdapter()
                .createViewHolder(rows, VerticalDiaporamaAdapter.viewTypeNextDiapo);
        next.bind(news(LocalContent.GALLERY_ARTICLE), "list");

        // The same row, recycled for an article whose first block is text.
        next.bind(news(1006), "list");

        // The second bind must clear the gallery title that the first bind set.
        assertEquals("", ((TextView) next.itemView.findViewById(R.id.title)).getText().toString());
        next.itemView.findViewById(R.id.next_diapo).performClick();
        // A null here means the click queued no intent, so nothing was opened.
        assertNull(shadowOf(article).getNextStartedActivity());
    }
}
