/*
 * Binds one social post cell twice. The first post, parsed with Gson, has type, link, date, text
 * and image: the test checks the network label and its colour, the picto, the image area, the
 * text, the formatted date, the click and the cell tag. The same holder is then rebound to a post
 * without an image, together with a theme that sets a title colour. The image area and picto
 * should hide and the title should take the theme colour. Rebinding the same holder shows that
 * what the first post set does not stay behind.
 */
package com.gardenor.puresocle.views.viewholder.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialNewsViewHolderTest {

    /** Glide keeps the first screen density it saw; other tests need their own. */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void postShowsItsNetworkTextDateAndOpensOnClick() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View cell = LayoutInflater.from(activity).inflate(R.layout.cell_news_social, null, false);
        SocialNewsViewHolder holder = new SocialNewsViewHolder(cell);
        // JSON keys follow the serialized names, such as date_published. The same long value is
        // passed to DateUtils.getDateOrHour below to build the expected description text.
        SocialNews post = new Gson().fromJson("{\"id\":701,\"type\":\"twitter\",\"url\":\"https://twitter.com/example/status/701\","
                + "\"date_published\":1781540000000,\"text\":\"Vingt dates\",\"image\":\"http://127.0.0.1:1/img/purple.png\"}", SocialNews.class);
        View[] clicked = new View[1];

        holder.bind(post, v -> clicked[0] = v, null);

        TextView username = cell.findViewById(R.id.username);
        // The username line shows a network label derived from the type field, in that network's
        // colour resource.
        assertEquals("Twitter", username.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.twitterColor), username.getCurrentTextColor());
        // With an image present, both the picto and the image area are visible.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.picto).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.images_container).getVisibility());
        assertEquals("Vingt dates", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        assertEquals(DateUtils.getDateOrHour(1781540000000L).toString(), ((TextView) cell.findViewById(R.id.description)).getText().toString());
        cell.performClick();
        assertSame(cell, clicked[0]);
        assertSame(post, cell.getTag());

        // The second post has a different type, no image, link or date.
        SocialNews withoutImage = new Gson().fromJson("{\"id\":709,\"type\":\"blog\",\"text\":\"Sans image\"}", SocialNews.class);
        // The theme's title_color "#ff0000" must come out as Color.RED on the title.
        TagTheme theme = new Gson().fromJson("{\"title_color\":\"#ff0000\"}", TagTheme.class);
        holder.bind(withoutImage, null, theme);
        assertEquals(View.GONE, cell.findViewById(R.id.images_container).getVisibility());
        // For this post the picto is expected hidden as well as the image area.
        assertEquals(View.GONE, cell.findViewById(R.id.picto).getVisibility());
        assertEquals(Color.RED, ((TextView) cell.findViewById(R.id.title)).getCurrentTextColor());
    }
}
