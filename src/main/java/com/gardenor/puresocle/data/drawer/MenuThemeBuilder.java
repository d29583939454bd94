/*
 * Restyles the titles of an Android menu tree with a typeface and colour, one style for items that
 * own a sub menu and another for leaf items. Callers create it with withMenu, set the two styles
 * with the chainable font setters, then call apply, which walks the menu recursively. Each title
 * is wrapped in a SpannableString carrying a CustomTypefaceSpan; an item whose chosen font is null
 * keeps its title as it was, because the colour is only ever applied together with a font.
 */
package com.gardenor.puresocle.data.drawer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;

import com.gardenor.puresocle.views.typeface.CustomTypefaceSpan;

public class MenuThemeBuilder {
    private Menu mMenu;
    private Typeface mMenuItemTypeFace, mSubMenuTypeFace;
    private int mSubMenuTextColor = Color.WHITE;
    private int mMenuItemTextColor = Color.WHITE;

    public MenuThemeBuilder(Menu menu) {
        mMenu = menu;
    }

    public static MenuThemeBuilder withMenu(Menu menu) {
        return new MenuThemeBuilder(menu);
    }

    public MenuThemeBuilder applySubMenuFont(Typeface font, int color) {
        mSubMenuTypeFace = font;
        mSubMenuTextColor = color;
        return this;
    }

    public MenuThemeBuilder applyMenuItemFont(Typeface font, int color) {
        mMenuItemTypeFace = font;
        mMenuItemTextColor = color;
        return this;
    }

    /**
     * A null menu makes apply do nothing; the fonts and colours are read from the fields at this
     * moment, so both setters must be called before it.
     */
    public void apply() {
        if (mMenu != null) {
            applyFontToMenu(mMenu, mMenuItemTypeFace, mMenuItemTextColor, mSubMenuTypeFace, mSubMenuTextColor);
        }
    }

    /**
     * Apply typeface to given menu and it's sub menus
     */
    private void applyFontToMenu(Menu menu, Typeface menuItemFont, int menuItemColor, Typeface subMenuFont, int subMenuColor) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            // An item with a sub menu gets the sub menu style on its own title, then the recursion
            // styles its children at any depth; for example, a header holding two plain items gets
            // subMenuFont while those two items get menuItemFont.
            if (mi.getSubMenu() != null) {
                applyFontToMenuItem(mi, subMenuFont, subMenuColor);
                applyFontToMenu(mi.getSubMenu(), menuItemFont, menuItemColor, subMenuFont, subMenuColor);
            } else {
                applyFontToMenuItem(mi, menuItemFont, menuItemColor);
            }
        }
    }

    /**
     * Apply typeface to given menu item
     */
    private void applyFontToMenuItem(MenuItem mi, Typeface font, int color) {
        if (font != null) {
            // The whole current title is wrapped, so applying the style twice wraps an already
            // styled title again.
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            // The span runs from 0 to the title length, and the inclusive flags make it also cover
            // text later inserted at either edge.
            mNewTitle.setSpan(new CustomTypefaceSpan("", font, 0, color), 0, mNewTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }
    }
}
