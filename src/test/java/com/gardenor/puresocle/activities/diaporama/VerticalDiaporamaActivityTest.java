package com.gardenor.puresocle.activities.diaporama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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

    private static News news(long id) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = id;
        return ServerNews.await(ObservableCache.get().getNews(params));
    }

    @Test
    public void rowsAreTheMediasWithAnAdEveryTwoAndTheNextGalleryLast() throws Exception {
        News current = news(1001);
        ArrayList<Parcelable> list = new ArrayList<>();
        list.add(current);
        list.add(news(LocalContent.GALLERY_ARTICLE));
        ParcelableDataStore.getInstance().setData("list", list);
        ArrayList<Media> medias = new ArrayList<>();
        Media video = new Media(7, server.baseUrl() + "video/7.mp4");
        video.setDailyMotionId("x7");
        medias.add(video);
        medias.add(new Media(server.baseUrl() + "img/red.png"));
        medias.add(new Media(server.baseUrl() + "img/blue.png"));

        Application app = ApplicationProvider.getApplicationContext();
        VerticalDiaporamaActivity.Companion.openMe(app, medias, "Article", current, "list");
        Intent intent = shadowOf(app).getNextStartedActivity();
        VerticalDiaporamaActivity activity = Robolectric.buildActivity(VerticalDiaporamaActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerVerticalDiapo);
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            types.add(rows.getAdapter().getItemViewType(i));
        }
        assertEquals(List.of(VerticalDiaporamaAdapter.viewTypeFirstVideo, VerticalDiaporamaAdapter.viewTypeImageDiapo,
                VerticalDiaporamaAdapter.viewTypeAd, VerticalDiaporamaAdapter.viewTypeImageDiapo,
                VerticalDiaporamaAdapter.viewTypeNextDiapo), types);

        rows.scrollToPosition(4);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.title);
        assertEquals("Les coulisses du festival en images", title.getText().toString());
        assertTrue("the first video is played in the shared player", activity.getPlayerFragment().isAdded());
    }
}
