/*
 * Checks the toolbar's centre view. A title shows the text and hides the image, while an image
 * with an empty title shows the image and hides the text. Its width is expected to leave room for
 * one action-bar-sized button on each side of the screen.
 */
package com.gardenor.puresocle.views.toolbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenor.puresocle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomToolBarTitleTest {

    @Test
    public void showsTitleOrImageBetweenTheToolbarButtons() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomToolBarTitle toolBarTitle = new CustomToolBarTitle(activity);
        TextView title = toolBarTitle.findViewById(R.id.toolbar_title);
        ImageView image = toolBarTitle.findViewById(R.id.toolbar_image);

        // A null drawable set after a title keeps the text view visible and the image gone, and
        // the title is shown with a trailing space.
        toolBarTitle.setTitle("Cinéma");
        toolBarTitle.setDrawable(null);
        assertEquals("Cinéma ", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, image.getVisibility());

        // An empty title counts as no title: together with a drawable, the image shows and the
        // text hides.
        toolBarTitle.setTitle("");
        toolBarTitle.setDrawable(new ColorDrawable(0xFFE91E63));
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());

        // Resolves the theme's actionBarSize to pixels with the activity's display metrics, the
        // same units as the layout width.
        TypedValue actionBar = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBar, true);
        int barSize = (int) actionBar.getDimension(activity.getResources().getDisplayMetrics());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus two bar sizes; for example, a 1080 px screen with a 168
        // px bar gives 1080 - 336 = 744.
        assertEquals(screenWidth - 2 * barSize, toolBarTitle.getLayoutParams().width);
    }
}
