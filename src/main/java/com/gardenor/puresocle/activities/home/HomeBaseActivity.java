/*
 * onCreate first wires the drawer, the toggle and the menu theme through init. On a first creation
 * it then selects the entry the intent asks for. On a re-creation it only restores the checked
 * entry from the saved state. Each selection goes through onNavigationItemSelected: the subclass's
 * onMenuItemSelected gives a fragment, which replaces the content, and the entry is then checked
 * and its title put in the toolbar. onNewIntent selects again only when the new intent names an
 * entry. Both creation and new intents check for the stories flag. The back button closes the
 * drawer first, then may open the exit popup, whose answer comes back in onActivityResult.
 */
package com.gardenor.puresocle.activities.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.activities.crm.CrmExitApplicationActivity;
import com.gardenor.puresocle.activities.home.interfaces.HomeBaseActivityInterface;
import com.gardenor.puresocle.activities.stories.StoriesActivity;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.data.drawer.MenuThemeBuilder;
import com.gardenor.puresocle.notification.NotificationPermissionUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.InAppReviewManager;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedStoryList;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.application.AppsUtil;
import com.gardenor.util.collection.IterUtil;

/**
 * Home shell: a navigation drawer whose entries put their fragment in the content of the
 * coordinator screen. Subclasses give the fragment of each entry and the sections of the home
 * feed.
 */
public abstract class HomeBaseActivity extends BaseCoordinatorActivity
        implements HomeBaseActivityInterface, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code of the exit popup (CrmExitApplicationActivity.openMe).
     */
    public static final int REQUEST_CRM_EXIT_APPLICATION = 2506;
    public static final String EXTRA_CRM_EXIT_APPLICATION_RESULT = "CRM_application_quit_result";
    public static final String EXTRA_OPEN_STORIES_WHEN_READY = "OpenStoriesWhenReady";
    /**
     * The "No, I stay" answer of the exit popup.
     */
    private static final int CRM_EXIT_CHOICE_STAY = 3;
    private static final String STATE_SELECTED_ITEM = "home_selected_navigation_item";

    protected DrawerLayout mDrawerLayout;
    protected NavigationView mNavigationView;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected int lastSelectedNavigationItem;

    public abstract Fragment onMenuItemSelected(MenuItem menuItem);

    public abstract MenuThemeBuilder getMenuThemeBuilder();

    public abstract long getMenuTagId(int idMenu);

    public abstract void openNotification();

    /**
     * @return the menu id shown at this position of the home, null when none
     */
    public abstract Integer retrieveMenuIdFromPosition(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run before the branch below, because the restore path already uses
        // mNavigationView.
        init();

        // A null state means a first creation. On a re-creation no entry is selected again, and
        // only the checked item is restored from the saved id.
        if (savedInstanceState == null) {
            selectMenuItem(getMenuIdFromIntent(getIntent()));
            NotificationPermissionUtil.displayCmpAndNotifOnboarding(this);
            InAppReviewManager.Companion.getInstance(this).displayInAppReviewIfNecessary(this);
        } else {
            lastSelectedNavigationItem = savedInstanceState.getInt(STATE_SELECTED_ITEM);
            mNavigationView.setCheckedItem(lastSelectedNavigationItem);
        }
        // This runs on every creation. openStoriesIfAsked removes the flag from the Intent it
        // reads, so a second call on the same Intent object does nothing.
        openStoriesIfAsked(getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * The content is the fragment of the selected drawer entry, put there by selectMenuItem.
     */
    @Override
    public Fragment getContentFragment() {
        return null;
    }

    protected void init() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        // The listener is set before anything below selects an entry, so selectMenuItem's calls
        // reach onNavigationItemSelected.
        mNavigationView.setNavigationItemSelectedListener(this);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getEasyToolbar(),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toolbar's indicator match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        getMenuThemeBuilder().apply();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the new intent, including for later reads of its extras.
        setIntent(intent);
        final BundleManager bundleManager = new BundleManager().from(intent);
        // The entry changes only when the intent names one, by resource id or by home index. An
        // intent carrying only the stories flag leaves the current entry as it is.
        if (bundleManager.extractResourceId() != 0 || bundleManager.hasIndex()) {
            selectMenuItem(getMenuIdFromIntent(intent));
        }
        openStoriesIfAsked(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied to the toolbar and the drawer on every resume, not only once in
        // init.
        ThemeManager.apply(this, getEasyToolbar(), mDrawerLayout, mDrawerToggle, null);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as it stands. onCreate reads it back with getInt and checks that item in the
        // drawer.
        outState.putInt(STATE_SELECTED_ITEM, lastSelectedNavigationItem);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle gets the new configuration so its indicator follows the change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The entry asked by the intent: a menu resource id, else a home position, else the home.
     */
    protected int getMenuIdFromIntent(Intent intent) {
        // For example, with no resource id and index 2, the entry is whatever
        // retrieveMenuIdFromPosition(2) gives, or nav_home when that is null.
        final BundleManager bundleManager = new BundleManager().from(intent);
        final int resourceId = bundleManager.extractResourceId();
        if (resourceId != 0) {
            return resourceId;
        }
        if (bundleManager.hasIndex()) {
            final Integer menuId = retrieveMenuIdFromPosition(bundleManager.extractIndex());
            if (menuId != null) {
                return menuId;
            }
        }
        return R.id.nav_home;
    }

    /**
     * Selects a drawer entry as if it had been tapped. An id that the drawer does not hold goes
     * through onMenuItemSelected with the home entry's item.
     */
    public void selectMenuItem(int menuId) {
        // An id the menu does not contain falls back to the home item before
        // onNavigationItemSelected is called.
        MenuItem menuItem = mNavigationView.getMenu().findItem(menuId);
        if (menuItem == null) {
            menuItem = mNavigationView.getMenu().findItem(R.id.nav_home);
        }
        onNavigationItemSelected(menuItem);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        final Fragment fragment = onMenuItemSelected(menuItem);
        // The drawer closes even when the subclass gives no fragment.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (fragment == null) {
            // Returning false leaves the content, the checked item and the title unchanged.
            return false;
        }
        // commitAllowingStateLoss does not throw when a selection comes after the state has been
        // saved, where a plain commit would.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.easy_home_content_fragment, fragment)
                .commitAllowingStateLoss();
        mNavigationView.setCheckedItem(menuItem);
        // A menu item without a title sets a null toolbar title.
        setToolbarTitle(menuItem.getTitle() == null ? null : menuItem.getTitle().toString());
        // The app bar is expanded at once, without animation, so the new content starts under the
        // full toolbar.
        getEasyAppBarLayout().setExpanded(true, false);
        return true;
    }

    @Override
    public int getNumberOfNewsUnderSection() {
        // Read from resources, so the count can differ between resource qualifiers.
        return getResources().getInteger(R.integer.home_number_of_news_under_section);
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open drawer takes the back press first, then the exit popup, and
        // only then the normal back behaviour.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (CRMManager.get().showExitPopupApplication(this)) {
            CrmExitApplicationActivity.openMe(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any answer but "No, I stay" leaves the application.
        if (requestCode == REQUEST_CRM_EXIT_APPLICATION && resultCode == RESULT_OK && data != null
                && data.getIntExtra(EXTRA_CRM_EXIT_APPLICATION_RESULT, CRM_EXIT_CHOICE_STAY) != CRM_EXIT_CHOICE_STAY) {
            // A missing extra reads as the stay answer, 3, so only an explicit other value
            // finishes the activity.
            finish();
        }
    }

    /**
     * Opens the stories once they are loaded, when the intent asks for it (deep link "stories").
     */
    private void openStoriesIfAsked(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_OPEN_STORIES_WHEN_READY, false)) {
            return;
        }
        // The flag is removed before the request, so a later check of the same Intent does not
        // request the stories again.
        intent.removeExtra(EXTRA_OPEN_STORIES_WHEN_READY);
        final PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.forceRefresh = true;
        // The request is made with forceRefresh set on its parameters.
        ObservableCache.get().getStories(params).subscribe(new BaseSubscriber<FeedStoryList>() {
            @Override
            public void onNext(FeedStoryList feedStoryList) {
                // Nothing opens if the activity is finishing or the list is empty. Otherwise the
                // stories open at the first story's id.
                if (!isFinishing() && !IterUtil.isEmpty(feedStoryList.getStories())) {
                    StoriesActivity.openMe(HomeBaseActivity.this, feedStoryList.getStories(), feedStoryList.getStories().get(0).id, "Deeplink", null);
                }
            }

            // A failed load is dropped without a message, and no stories open.
            @Override
            public void error(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Opens the mail application on a message to the support, with the application's name,
     * version and device in it.
     */
    public void sendSupportMail() {
        // If the package info lookup throws, the version stays empty and the mail is still
        // prepared.
        String version = "";
        try {
            version = AppsUtil.getPackageInfo(this).versionName;
        } catch (Exception ignore) {
        }
        final String appName = AppsUtil.getApplicationName(this);
        // A SENDTO intent on a mailto URI, addressed to the support address string resource.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_mail_subject, appName));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.support_mail_body, appName, version,
                Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE));
        // If starting the chooser throws ActivityNotFoundException, nothing happens and no message
        // is shown.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.support_mail_chooser)));
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
