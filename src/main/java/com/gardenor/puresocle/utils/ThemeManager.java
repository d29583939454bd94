/*
 * Fetches the remote config for this device and turns it into a color scheme for the screen's
 * bars, search view, drawer, toggle and a fixed set of drawables. Each short apply overload passes
 * nulls to the six-argument apply for the views it does not take. The six-argument apply does its
 * work inside the subscriber's onNext, so views are recolored only once a config is emitted.
 * Colors come from the config skin, the tag theme or neither, in that order of preference. A
 * static flag makes the cover analytics event fire once per process. Small helpers set color
 * filters on single views or drawables, theme a horizontal listing from a TagTheme, and color a
 * toolbar and status bar directly.
 */
package com.gardenor.puresocle.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.home.HomeBaseActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.views.recycler.HorizontalRecyclerContainer;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.model.object.config.Config;
import com.gardenor.puresoclesdk.model.object.config.Skin;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.colors.ColorUtil;
import com.gardenor.util.view.ThemingUtil;

/**
 * Theming utility
 */
public class ThemeManager {

    /**
     * Themed drawables which colors must be updated.
     */
    private static final int[] drawables = {
            R.drawable.bt_nav_letter,
            R.drawable.bt_list_off,
            R.drawable.bt_nav_share
    };
    /**
     * Static, so it is shared by every activity and call; it is set after the first onNext that
     * reaches the tagging block and is never reset.
     */
    private static boolean hasBeenTagged = false;


    /**
     * Fetch config and set ThemingUtil.ThemingInfo from it.
     *
     * @see #apply(Activity, Toolbar, TagTheme)
     * @see #apply(Activity, Toolbar, SearchView)
     * @see #apply(Activity, Toolbar)
     */
    public static void apply(final Activity activity, final Toolbar toolbar, final DrawerLayout drawerLayout, final ActionBarDrawerToggle drawerToggle, final TagTheme tagTheme) {
        // Delegates to the full apply with a null search view.
        apply(activity, toolbar, null, drawerLayout, drawerToggle, tagTheme);
    }

    /**
     * Fetch config and set ThemingUtil.ThemingInfo from it.
     *
     * @see #apply(Activity, Toolbar, TagTheme)
     * @see #apply(Activity, Toolbar, SearchView)
     */
    public static void apply(final Activity activity, final Toolbar toolbar) {
        apply(activity, toolbar, null, null, null, null);
    }

    /**
     * Fetch config and set ThemingUtil.ThemingInfo from it.
     *
     * @see #apply(Activity, Toolbar)
     * @see #apply(Activity, Toolbar, SearchView)
     */
    public static void apply(final Activity activity,
                             final Toolbar toolbar, final TagTheme tagTheme) {
        apply(activity, toolbar, null, null, null, tagTheme);
    }

    /**
     * Fetch config and set ThemingUtil.ThemingInfo from it.
     *
     * @see #apply(Activity, Toolbar)
     */
    public static void apply(final Activity activity,
                             final Toolbar toolbar, final SearchView searchView) {
        apply(activity, toolbar, searchView, null, null, null);
    }

    /**
     * Fetch config and set ThemingUtil.ThemingInfo from it, then applies it to given views.
     *
     * @see #apply(Activity, Toolbar)
     */
    public static void apply(final Activity activity,
                             final Toolbar toolbar, final SearchView searchView, final DrawerLayout drawerLayout, final ActionBarDrawerToggle drawerToggle, final TagTheme tagTheme) {

        // The config is requested by a device name read from resources. Errors and completion are
        // ignored, so if no config is emitted, nothing on screen is recolored by this call.
        ObservableCache.get().config(activity.getString(R.string.api_config_device_name))
                .subscribe(new BaseSubscriber<Config>() {
                    @Override
                    public void onNext(Config config) {
                        // The config is stored in the ConfigManager singleton before any theming
                        // decision, so it is stored even when its skin is not used.
                        ConfigManager.getInstance().updateConfig(config);
                        ThemingUtil.ThemingInfo themingInfo;
                        // Sent as both the event label and the skinning custom dimension.
                        String isEditoTag = "No";// Is Editorial theme is applied or not ?

                        // The skin is used only when the config has one, no tag theme was passed
                        // and the activity qualifies. Otherwise the tag theme's title, date and
                        // background colors are used, or an empty ThemingInfo if there is no tag
                        // theme.
                        if (canApplyConfigThemeOnActivity(config, activity, tagTheme)) {
                            Skin skin = config.getSkin();
                            themingInfo = ThemingUtil.ThemingInfo.parse(skin.colorOn, skin.colorOff, skin.background);
                            // A skin whose background equals colorPrimary is reported as "No",
                            // because it matches the app's own color. Any other background is
                            // reported as "Yes".
                            if (themingInfo.getBackgroundColor() != ContextCompat.getColor(activity, R.color.colorPrimary)) {
                                isEditoTag = "Yes";
                            }
                        } else {
                            if (tagTheme != null) {
                                themingInfo = ThemingUtil.ThemingInfo.parse(tagTheme.getTitleColor(), tagTheme.getDateColor(), tagTheme.getBackgroundColor());
                            } else{
                                // No parsed colors. The builder below is still given the off, on
                                // and primary color resources.
                                themingInfo = new ThemingUtil.ThemingInfo();
                            }
                        }

                        if (!hasBeenTagged) {
                            TagManager.ga().event(Category.AD, "Cover")
                                    .label(isEditoTag)
                                    .customDimens(CustomDim.SKINNING, isEditoTag)
                                    .tag();
                            hasBeenTagged = true;
                        }


                        // Any view argument may be null here, because the overloads pass null for
                        // views they do not take.
                        new ThemingUtil.Builder(themingInfo)
                                .defaultColors(R.color.color_off_res, R.color.color_on_res, R.color.colorPrimary)
                                .colorStatusBar(activity)
                                .colorToolbar(toolbar)
                                .colorSearchView(searchView)
                                .colorDrawerLayout(drawerLayout)
                                .colorToggle(drawerToggle)
                                .colorDrawables(activity, drawables)
                                .apply();
                    }

                    @Override
                    public void error(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });

    }

    /**
     * Check if config theme can be applied to activity.
     */
    public static boolean canApplyConfigThemeOnActivity(Config config, Activity activity, TagTheme tagTheme) {
        // Example: with a valid skin, no tag theme and apply_config_only_home false, the result is
        // true for any activity. With that flag true, the result is true only for a
        // HomeBaseActivity. A non-null tag theme always yields false.
        boolean isApiDataValid = config != null && config.getSkin() != null;

        if (!isApiDataValid) {
            return false;
        } else if (tagTheme != null) {
            return false;
        } else if (!activity.getResources().getBoolean(R.bool.apply_config_only_home)) {
            // If white list is disabled, it's ok.
            return true;
        } else {
            // If white list is enabled, only home activities qualify
            return activity instanceof HomeBaseActivity;
        }
    }


    /**
     * Colors a ProgressBar.
     */
    public static void colorProgressBar(ProgressBar progressBar, int color) {
        // SRC_IN keeps the spinner's shape and alpha but replaces its colors with the given one.
        // This requires an indeterminate drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Colors a view's background.
     */
    public static void colorDrawableView(final View textView, int color) {
        if (textView != null) {
            // A null view is ignored, but a non-null view must have a background.
            textView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Colors a view's background.
     */
    public static void colorStroke(final View view, int color) {
        if (view != null) {
            // MULTIPLY scales the existing background colors by the given color, so white parts
            // take the color and dark strokes stay dark. The SRC_IN helpers replace the color
            // outright.
            view.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Colors a drawable.
     */
    public static void colorDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        }
    }

    /**
     * tagTheme must be non-null. A background resource id of 0 leaves the content background and
     * margins unchanged. Both the header title and the "more" label take the theme's title color.
     */
    public static void apply(HorizontalRecyclerContainer view, TagTheme tagTheme) {
        if (tagTheme.getBackgroundResources() != 0) {
            ViewUtils.setBackground(view.findViewById(R.id.easy_recycler_main_content), ContextCompat.getDrawable(view.getContext(), tagTheme.getBackgroundResources()));
            ViewUtils.setMargins(view, 0, (int) view.getResources().getDimension(R.dimen.horizontal_listing_recycler_edito_theme_marginTop), 0, (int) view.getResources().getDimension(R.dimen.horizontal_listing_recycler_edito_theme_marginBottom));
        }

        ((TextView) view.findViewById(R.id.header_listing_title)).setTextColor(ColorUtil.toColor(tagTheme.getTitleColor()));
        ((TextView) view.findViewById(R.id.header_listing_more)).setTextColor(ColorUtil.toColor(tagTheme.getTitleColor()));
    }

    public static void colorToolbarAndStatus(Window window, Toolbar mToolbar, int foregroundColor, int backgroundColor) {
        ThemingUtil.colorToolbar(mToolbar, null, foregroundColor, backgroundColor);
        // The status bar receives the foreground color, not the background color.
        ThemingUtil.colorStatusBar(window, null, foregroundColor);
    }
}
