/*
 * Inflates the home drawer menu and checks what MenuThemeBuilder writes into its titles. A sub
 * menu font colors only the titles that head sub menus and leaves every other entry as plain text.
 * A menu item font reaches the entries both at top level and inside sub menus. The applied color
 * is read back from a CustomTypefaceSpan on each title.
 */
package com.gardenor.puresocle.data.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.purebreak.R;
import com.gardenor.puresocle.views.typeface.CustomTypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuThemeBuilderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void drawerSectionTitlesTakeTheSectionFontAndEntriesKeepTheirs() {
        // The PopupMenu is only a way to get a real Menu inflated from the XML. Its anchor view is
        // never shown.
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.inflate(R.menu.activity_home_drawer);
        Menu menu = popup.getMenu();
        // The drawer's own font, read from the assets as the home does.
        Typeface font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_section_title));

        // Only a sub menu font is set here. apply changes the titles of the menu passed to
        // withMenu, which the lookups below read.
        MenuThemeBuilder.withMenu(menu).applySubMenuFont(font, Color.RED).apply();

        // nav_sections and nav_plus head sub menus, so their titles take the red color.
        assertEquals(Color.RED, colorOf(menu.findItem(R.id.nav_sections).getTitle()));
        assertEquals(Color.RED, colorOf(menu.findItem(R.id.nav_plus).getTitle()));
        // No entry font: entries, in and out of the sub menus, keep a plain title.
        assertFalse(menu.findItem(R.id.nav_home).getTitle() instanceof Spanned);
        assertFalse(menu.findItem(R.id.nav_sections_cinema).getTitle() instanceof Spanned);

        // A second builder on the same menu adds the entry font on top of the first pass.
        MenuThemeBuilder.withMenu(menu).applyMenuItemFont(font, Color.BLUE).apply();
        // An entry inside a sub menu and an entry at top level both take blue.
        assertEquals(Color.BLUE, colorOf(menu.findItem(R.id.nav_sections_cinema).getTitle()));
        assertEquals(Color.BLUE, colorOf(menu.findItem(R.id.nav_home).getTitle()));
    }

    /**
     * Fails unless the title is Spanned. It takes the last CustomTypefaceSpan returned for the
     * whole title, and updateDrawState writes that span's color into a fresh paint, which is then
     * read.
     */
    private static int colorOf(CharSequence title) {
        assertTrue(title instanceof Spanned);
        CustomTypefaceSpan[] spans = ((Spanned) title).getSpans(0, title.length(), CustomTypefaceSpan.class);
        TextPaint paint = new TextPaint();
        spans[spans.length - 1].updateDrawState(paint);
        return paint.getColor();
    }
}
