/*
 * Specialises the shared home activity for this app. It maps drawer menu items to the fragment to
 * show, or to an action, and builds the home feed's ordered list of sections from a feed container
 * and the editorial top tags. It also puts logo images on the toolbar title and on three drawer
 * items. The inherited lastSelectedNavigationItem is written in onMenuItemSelected and read in
 * setToolbarTitle to choose a logo. createToolbarParams must run before setToolbarTitle, because
 * it creates the custom title view that setToolbarTitle writes into.
 */
package com.gardenor.purebreak.activities.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.purebreak.R;
import com.gardenor.purebreak.fragments.HeaderListingFragment;
import com.gardenor.puresocle.activities.home.HomeBaseActivity;
import com.gardenor.puresocle.activities.search.SearchActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.drawer.MenuThemeBuilder;
import com.gardenor.puresocle.data.edito.EditoManager;
import com.gardenor.puresocle.data.sections.builder.PureSectionRecyclerBuilder;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionHeader;
import com.gardenor.puresocle.fragments.home.HomeFragment;
import com.gardenor.puresocle.fragments.listings.edito.MenuEditoVerticalGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.video.MenuVideoVerticalGridRecyclerFragment;
import com.gardenor.puresocle.fragments.settings.AdIdPolicyFragment;
import com.gardenor.puresocle.fragments.settings.CGUFragment;
import com.gardenor.puresocle.fragments.settings.PrivacyPolicyFragment;
import com.gardenor.puresocle.fragments.settings.SettingsFragment;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.views.toolbar.CustomToolBarTitle;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends HomeBaseActivity {

    /**
     * ATTRIBUTES
     */

    private static final int NUMBERS_NATIVE_HORIZONTAL = 3;
    /**
     * Stays null until createToolbarParams runs. Each later call replaces it with a new view,
     * which setToolbarTitle then fills with either a logo or text.
     */
    private CustomToolBarTitle mCustomToolBarTitleView;
    /**
     * The three section items that init decorates with logos. setToolbarTitle shows a logo for
     * these same three ids and for no others.
     */
    private int [] menuImageItemIds = {R.id.nav_sections_gaming, R.id.nav_sections_cinema, R.id.nav_sections_music};

    /**
     * OPEN ME
     */

    public static void openMe(final Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    public static void openMeClearTop(final Context context) {
        final Intent homeClearTopIntent = new Intent(context, HomeActivity.class);
        // With SINGLE_TOP and CLEAR_TOP together, an instance already in the task has the
        // activities above it finished and receives this intent, instead of a second copy being
        // stacked on top.
        homeClearTopIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(homeClearTopIntent);
    }

    /**
     * MENU
     */

    @Override
    public Fragment onMenuItemSelected(final MenuItem menuItem) {
        // Returns the fragment to display, or null when the content should not change: on a
        // reselected item, on search and on contact.
        final Fragment fragment;

        // Contact and search don't change the selected navigation item
        if (menuItem.getItemId() != R.id.nav_plus_contact && menuItem.getItemId() != R.id.nav_plus_search) {
            // Reselecting the current item returns null before the switch, so its fragment is not
            // rebuilt.
            if (menuItem.getItemId() == lastSelectedNavigationItem) {
                return null;
            }

            // Recorded before the switch runs, so a later setToolbarTitle call already sees the
            // new item. Contact and search skip this step and leave the current item unchanged.
            lastSelectedNavigationItem = menuItem.getItemId();
        }

        switch (menuItem.getItemId()) {
            case R.id.nav_home:
                fragment = HomeFragment.getInstance();
                break;

            case R.id.nav_sections_buzz:
                // Every section item builds the same fragment type and differs only by the tag id
                // from getMenuTagId. A new section id needs a case in both switches, or
                // getMenuTagId returns -1 for it.
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_buzz));
                break;
            case R.id.nav_sections_tv:
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_tv));
                break;
            case R.id.nav_sections_youtubers:
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_youtubers));
                break;
            case R.id.nav_sections_cinema:
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_cinema));
                break;
            case R.id.nav_sections_street_zone:
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_street_zone));

                break;
            case R.id.nav_sections_gaming:
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_gaming));
                break;
            case R.id.nav_sections_music:
                fragment = MenuEditoVerticalGridRecyclerFragment.getInstance(getMenuTagId(R.id.nav_sections_music));
                break;

            case R.id.nav_videos:
                fragment = MenuVideoVerticalGridRecyclerFragment.getInstance();
                break;

            case R.id.nav_plus_settings:
                fragment = SettingsFragment.getInstance();
                break;

            case R.id.nav_plus_cgu:
                fragment = CGUFragment.getInstance();
                break;

            case R.id.nav_plus_search:
                // Search opens its own activity and contact sends a mail, so both return null and
                // the current content stays on screen.
                SearchActivity.openMe(this);
                fragment = null;
                break;

            case R.id.nav_plus_contact:
                sendSupportMail();
                fragment = null;
                break;

            case R.id.nav_plus_privacy_policy:
                fragment = PrivacyPolicyFragment.getInstance();
                break;

            case R.id.nav_plus_adid_policy:
                fragment = AdIdPolicyFragment.getInstance();
                break;

            default:
                // An unknown id falls back to the home fragment, yet lastSelectedNavigationItem
                // still holds that unknown id.
                fragment = HomeFragment.getInstance();
                break;
        }

        return fragment;
    }

    @Override
    public ArrayList<PureSection> getSections(final FeedHome<NewsBase> feedContainer) {
        // Each builder call can add several entries, hence addAll, so pureSectionList.size() is
        // the running count of entries and serves as the next block's base position.
        final ArrayList<PureSection> pureSectionList = new ArrayList<>();
        int sectionIndex = 0;

        // The header always comes first, so the list is never empty and the first block's position
        // is at least 1.
        pureSectionList.add(new PureSectionHeader(0));

        // The sponsored block is added only when the container exists and its news list is
        // non-empty. Its position is then exactly the current size, 1.
        if (feedContainer.getSponso() != null) {
            if (!IterUtil.isEmpty(feedContainer.getSponso().getNews())) {
                pureSectionList.addAll(
                    PureSectionRecyclerBuilder.withType(R.id.sections_sponso_news)
                        .title(feedContainer.getSponso().getTitle())
                        .source("Home")
                        .more(feedContainer.getSponso().getImage())
                        .position(pureSectionList.size())
                        .datas(new ArrayList<NewsBase>(feedContainer.getSponso().getNews()))
                        .build()
                );
            }
        }

        // The teaser position adds one section's worth of news to the current size. Its theme uses
        // fixed tag id 40L, the same fallback the editorial sections use.
        if(!IterUtil.isEmpty(feedContainer.getTeasers())) {
            pureSectionList.addAll(
                PureSectionRecyclerBuilder.withType(R.id.sections_teaser)
                    .title(getResources().getString(R.string.home_teaser_title_section))
                    .source("Home")
                    .position(pureSectionList.size() + getNumberOfNewsUnderSection())
                    .datas(new ArrayList<NewsBase>(feedContainer.getTeasers()))
                    .screenName(GAScreen.getHomeBlocName(0))
                    .theme(ConfigManager.getInstance().getThemeForTagId(40L))
                    .addSeparatorColor(ContextCompat.getColor(this, R.color.color_off_res))
                    .build()
            );

            // sectionIndex becomes 2 here, not 1, so the first editorial block is offset by two
            // sections' worth of news. Without teasers it stays 0 and no offset applies.
            sectionIndex = 2;
        }

        // List order sets both the block order and the screen names: editorial tag i gets bloc i +
        // 1, since bloc 0 belongs to the teasers.
        final List <Tag> topTag = EditoManager.getInstance().getTopTags();
        for (int i = 0; i < topTag.size(); i++) {
            boolean displayNativeAd = false;
            // Only the first NUMBERS_NATIVE_HORIZONTAL tags, indices 0, 1 and 2, are flagged for a
            // native ad.
            if (i < NUMBERS_NATIVE_HORIZONTAL) {
                displayNativeAd = true;
            }

            String titleFormat = getResources().getString(R.string.home_section_edito);
            int titleImageResId = 0;
            int toolbarImageResId = 0;

            // These ids are the ones getMenuTagId returns for cinema, gaming and music. They
            // switch to the image title format and use the same logos as the drawer. Any other tag
            // keeps the text format and 0 for both image ids.
            switch (topTag.get(i).getId()) {
                case 911:
                    titleFormat = getResources().getString(R.string.home_section_edito_image);
                    titleImageResId = R.drawable.logo_films_actus;
                    toolbarImageResId = R.drawable.logo_nav_films_actus;
                    break;
                case 916:
                    titleFormat = getResources().getString(R.string.home_section_edito_image);
                    titleImageResId = R.drawable.logo_jeux_actus;
                    toolbarImageResId = R.drawable.logo_nav_jeux_actus;
                    break;
                case 914:
                    titleFormat = getResources().getString(R.string.home_section_edito_image);
                    titleImageResId = R.drawable.logo_purecharts;
                    toolbarImageResId = R.drawable.logo_nav_purecharts;
                    break;
            }

            // When the config has no theme for this tag, the fixed 40L theme is used instead.
            TagTheme tagTheme = ConfigManager.getInstance().getThemeForTagId(topTag.get(i).getId());
            if (tagTheme == null) {
                tagTheme = ConfigManager.getInstance().getThemeForTagId(40L);
            }

            // Worked example, assuming 4 news per section, no sponsored block and no teasers: the
            // first tag's position is 4 * 0 + 1 = 1. If that block adds 3 entries, the second
            // tag's position is 4 * 1 + 4 = 8.
            pureSectionList.addAll(
                PureSectionRecyclerBuilder.withType(0)
                    .title(String.format(titleFormat, topTag.get(i).getName()))
                    .titleImage(titleImageResId)
                    .toolbarTitleImage(toolbarImageResId)
                    .source("Home")
                    .more(getResources().getString(R.string.title_more))
                    .position(getNumberOfNewsUnderSection() * sectionIndex + pureSectionList.size())
                    .hasNativeAd(displayNativeAd)
                    .theme(tagTheme)
                    .screenName(GAScreen.getHomeBlocName(i + 1))
                    .addSeparatorColor(ContextCompat.getColor(this, R.color.color_off_res))
                    .buildEdito(topTag.get(i), i)
            );

            // Counts one per tag, however many entries that tag's block added.
            sectionIndex++;
        }

        return pureSectionList;
    }

    @Override
    public MenuThemeBuilder getMenuThemeBuilder() {
        // The font asset path comes from a string resource and is loaded again on every call.
        // Typeface.createFromAsset throws if the asset cannot be found.
        final Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_section_title));
        final int textColor = ContextCompat.getColor(this, R.color.colorTextDrawer);

        return MenuThemeBuilder.withMenu(mNavigationView.getMenu())
            .applySubMenuFont(tf, textColor);
    }

    @Override
    public int getNumberOfSections() {
        // Reads the top tags again on each call, so this count matches getSections only if
        // EditoManager's list has not changed in between.
        return EditoManager.getInstance().getTopTags().size() + 3;
    }

    @Override
    public boolean applicationHaveNotificationsMenu() {
        return false;
    }

    @Override
    public long getMenuTagId(final int idMenu) {
        // Maps each section drawer id to the tag id passed to its listing fragment. Any id not
        // listed, including non-section items, returns -1.
        long res;

        switch (idMenu) {
            case R.id.nav_sections_buzz:
                res = 912L;
                break;
            case R.id.nav_sections_tv:
                res = 915L;
                break;
            case R.id.nav_sections_youtubers:
                res = 910L;
                break;
            case R.id.nav_sections_cinema:
                res = 911L;
                break;
            case R.id.nav_sections_street_zone:
                res = 1011L;
                break;
            case R.id.nav_sections_gaming:
                res = 916L;
                break;
            case R.id.nav_sections_music:
                res = 914L;
                break;
            default:
                res = -1;
                break;
        }

        return res;
    }

    @Override
    public void openNotification() {

    }

    @Override
    public Integer retrieveMenuIdFromPosition(final int position) {
        // Only positions 0, 1 and 11 (settings) map to a menu item; any other position returns null.
        Integer menuId = null;
        switch (position) {
            case 0:
                menuId = R.id.nav_home;
                break;
            case 1:
                menuId = R.id.nav_videos;
                break;
            case 11:
                menuId = R.id.nav_plus_settings;
                break;
        }
        return  menuId;
    }

    @Override
    public Fragment getHeaderContentFragment(final ArrayList<Parcelable> headers) {
        return HeaderListingFragment.getInstance(headers);
    }

    @Override
    public void addFixBottomLayoutIfNeeded(final FrameLayout mFixBottomLayout) {

    }

    /**
     * Creates the toolbar params with the custom title view
     * @return EasyToolbarParams object
     */
    @Override
    public EasyToolbarParams createToolbarParams() {
        // Created before the super call and kept in the field, because setToolbarTitle needs this
        // exact instance later.
        this.mCustomToolBarTitleView = new CustomToolBarTitle(this);
        final EasyToolbarParams easyToolbarParams = super.createToolbarParams();
        easyToolbarParams.toolbarCustomView = mCustomToolBarTitleView;
        return easyToolbarParams;
    }

    @Override
    public void setToolbarTitle(String title) {
        // The base title is set to an empty string, and the real text or logo goes to the custom
        // view instead.
        super.setToolbarTitle("");

        Drawable drawable = null;
        // The logo depends on the last selected drawer item, not on the title argument. For
        // example, after gaming is selected, any title passed in is dropped and the gaming logo is
        // shown.
        switch (lastSelectedNavigationItem) {
            case R.id.nav_sections_cinema:
                drawable = ContextCompat.getDrawable(this, R.drawable.logo_nav_films_actus);
                break;
            case R.id.nav_sections_gaming:
                drawable = ContextCompat.getDrawable(this, R.drawable.logo_nav_jeux_actus);
                break;
            case R.id.nav_sections_music:
                drawable = ContextCompat.getDrawable(this, R.drawable.logo_nav_purecharts);
                break;
        }

        // A logo replaces the text: the title is cleared so the view shows only the drawable. For
        // other items the drawable stays null and the text is shown.
        if (drawable != null) {
            title = null;
        }
        mCustomToolBarTitleView.setDrawable(drawable);
        mCustomToolBarTitleView.setTitle(title);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so that mNavigationView and its menu already exist when the drawer
        // items are decorated.
        addImageToSectionsMenuItem(menuImageItemIds);
    }

    public void addImageToSectionsMenuItem(final int[] menuItemsId) {
        // Expects nav_sections to have a submenu, and each given id to have an action view
        // containing an R.id.image view. If any is missing, a NullPointerException follows.
        final Menu sectionSubMenu = mNavigationView.getMenu().findItem(R.id.nav_sections).getSubMenu();

        for (int i = 0; i < menuItemsId.length; i++) {
            final MenuItem sectionMenuItem = sectionSubMenu.findItem(menuItemsId[i]);
            final View actionView = sectionMenuItem.getActionView();

            final ImageView image = actionView.findViewById(R.id.image);

            // Ids other than the three matched below keep the placeholder image and the default
            // width.
            int drawableRes = R.drawable.placeholder_small;
            int imageWidth  = getResources().getDimensionPixelOffset(R.dimen.default_image_width);

            switch (menuItemsId[i]) {
                case R.id.nav_sections_gaming:
                    imageWidth  = getResources().getDimensionPixelOffset(R.dimen.gaming_image_width);
                    drawableRes = R.drawable.logo_jeux_actus;
                    break;
                case R.id.nav_sections_cinema:
                    imageWidth  = getResources().getDimensionPixelOffset(R.dimen.cinema_image_width);
                    drawableRes = R.drawable.logo_films_actus;
                    break;
                case R.id.nav_sections_music:
                    imageWidth  = getResources().getDimensionPixelOffset(R.dimen.music_image_width);
                    drawableRes = R.drawable.logo_purecharts;
                    break;
            }

            // The width is set on the action view container, not on the image, and the height
            // fills the menu row.
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            actionView.setLayoutParams(params);
            image.setImageResource(drawableRes);
        }
    }
}
