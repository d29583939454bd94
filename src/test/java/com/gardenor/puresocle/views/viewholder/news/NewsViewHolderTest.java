/*
 * Binds news cells, inflated from the small-cell layout, to articles fetched from the test content
 * server. The small-cell test checks title, formatted date, video picto, the relevant tag name
 * from ConfigManager, and that the cell's tag is the bound article. The notification test checks
 * the unread background, and that a click marks the article read and shown, puts the original
 * background back and turns the title to the read colour. A new small cell bound afterwards must
 * show the article as read at once. Each test gets a new activity and reinitialises ConfigManager.
 */
package com.gardenor.puresocle.views.viewholder.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.model.object.News;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsViewHolderTest {

    /** Glide keeps the first screen density it saw; other tests need their own. */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ConfigManager is initialised before any bind, and the tag assertion later reads the
        // expected name from its instance.
        ConfigManager.init(activity.getApplicationContext());
    }

    private View cell() {
        // Both holder types are built on this same small-cell layout, inflated without a parent.
        return LayoutInflater.from(activity).inflate(R.layout.cell_news_small, null, false);
    }

    @Test
    public void smallCellShowsAnArticleOfTheServer() throws Exception {
        News news = ServerNews.article(1001);
        SmallNewsViewHolder holder = new SmallNewsViewHolder(cell());

        // No click listener is given for this bind.
        holder.bind(news, null);

        assertEquals(news.getTitle(), holder.textViewTitle.getText().toString());
        assertEquals(DateUtils.getDateOrHour(news.getDatePublished()).toString(), holder.textViewDate.getText().toString());
        // For this article the video picto is expected to be shown.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.pictoVideo).getVisibility());
        TextView tag = holder.itemView.findViewById(R.id.dateTag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals(ConfigManager.getInstance().getRelevantTagName(news), tag.getText().toString());
        // Guards against the equality above passing with two empty strings.
        assertFalse(tag.getText().toString().isEmpty());
        assertSame(news, holder.itemView.getTag());
    }

    @Test
    public void notificationCellStaysHighlightedUntilClickedThenReadsAsRead() throws Exception {
        News news = ServerNews.article(1004);
        View cell = cell();
        NotificationNewsViewHolder holder = new NotificationNewsViewHolder(cell);
        // The title colour is captured before binding, to compare against the read colour later.
        int unread = holder.textViewTitle.getCurrentTextColor();
        // The inflated background is kept so the test can check that this very drawable is put
        // back after the click.
        Drawable background = cell.getBackground();
        View[] clicked = new View[1];

        // Article 1004 has not been read yet, so binding paints the cell with the unread
        // notification background colour.
        holder.bind(news, v -> clicked[0] = v);
        assertEquals(ContextCompat.getColor(activity, R.color.notification_background_unshow),
                ((ColorDrawable) cell.getBackground()).getColor());

        cell.performClick();

        assertSame(cell, clicked[0]);
        // The click records the article in CacheArticlesRead as both read and notification-shown.
        // That cache is a shared instance, so the state carries into the second bind below.
        assertTrue(CacheArticlesRead.getInstance().isAlreadyRead(news.getId()));
        assertTrue(CacheArticlesRead.getInstance().isNotificationShown(news.getId()));
        assertSame(background, cell.getBackground());
        assertEquals(ContextCompat.getColor(activity, R.color.textColorRead), holder.textViewTitle.getCurrentTextColor());

        // A cell bound again to an article already read shows it read at once.
        SmallNewsViewHolder again = new SmallNewsViewHolder(cell());
        again.bind(news, null);
        assertEquals(ContextCompat.getColor(activity, R.color.textColorRead), again.textViewTitle.getCurrentTextColor());
        // Shows the read colour really differs from the colour the title had before binding, so
        // the check above tests a change.
        assertFalse(unread == again.textViewTitle.getCurrentTextColor());
    }
}
