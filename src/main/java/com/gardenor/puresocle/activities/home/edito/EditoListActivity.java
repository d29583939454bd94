/*
 * Shows a grid of edito items for one tag or edito id. The three openMe variants pack a Tag, a Tag
 * with a title and title image, or a bare id into the intent extras. Creation enables Up
 * navigation and sets the toolbar title from those extras, and each resume reapplies the theme
 * configured for the id that getEditoId resolves. The content fragment receives the whole intent.
 * When the display_custom_toolbar_title resource is true, the toolbar carries a CustomToolBarTitle
 * that setTitle fills.
 */
package com.gardenor.puresocle.activities.home.edito;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.fragments.listings.edito.EditoVerticalGridRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresocle.views.toolbar.CustomToolBarTitle;
import com.gardenor.puresoclesdk.model.object.Tag;

public class EditoListActivity extends BaseCoordinatorActivity {

    /**
     * Assigned only in createToolbarParams when the custom-title resource flag is true. It stays
     * null otherwise, which sends setTitle to the plain toolbar title.
     */
    private CustomToolBarTitle mCustomToolBarTitleView;

    public static void openMe(Activity activity, Tag tag) {
        final Intent i = new Intent(activity, EditoListActivity.class);
        new BundleManager().attachParcelable(tag).into(i);
        activity.startActivity(i);
    }

    public static void openMe(Activity activity, Tag tag, String title, int titleDrawable) {
        final Intent i = new Intent(activity, EditoListActivity.class);
        new BundleManager().attachParcelable(tag).attachTitle(title).attachTitleImage(titleDrawable).into(i);
        activity.startActivity(i);
    }

    public static void openMe(Activity activity, long editoId) {
        final Intent i = new Intent(activity, EditoListActivity.class);
        new BundleManager().attachId(editoId).into(i);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activateHomeAsUp();
        setTitle();
    }

    /**
     * Acts only when there is a non-empty title or a drawable id above -1. A drawable of 0 passes
     * that check but takes the text branch, because only ids above 0 are shown as images, and the
     * image replaces the text.
     */
    public void setTitle() {
        int titleDrawable = new BundleManager().from(this).extractTitleImage();
        String title = new BundleManager().from(this).extractTitle();

        if (!TextUtils.isEmpty(title) || titleDrawable > -1) {
            if (mCustomToolBarTitleView != null) {
                if (titleDrawable > 0) {
                    mCustomToolBarTitleView.setDrawable(ContextCompat.getDrawable(this, titleDrawable));
                    mCustomToolBarTitleView.setTitle(null);
                } else {
                    mCustomToolBarTitleView.setDrawable(null);
                    mCustomToolBarTitleView.setTitle(title);
                }
            } else {
                setToolbarTitle(title);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the theme follows the id resolved from the current intent.
        ThemeManager.apply(this, getEasyToolbar(), ConfigManager.getInstance().getThemeForTagId(getEditoId()));
    }

    /**
     * A Tag in the extras wins over the bare id: openMe(activity, tag) yields tag.getId(), while
     * openMe(activity, 42) yields 42.
     */
    public long getEditoId() {
        long id = new BundleManager().from(getIntent()).extractId();
        Tag tag = (Tag) new BundleManager().from(getIntent()).extractParcelable();

        if (tag != null) {
            id = tag.getId();
        }

        return id;
    }

    @Override
    public Fragment getContentFragment() {
        return EditoVerticalGridRecyclerFragment.getInstance(getIntent());
    }

    @Override
    public EasyToolbarParams createToolbarParams() {
        EasyToolbarParams params = super.createToolbarParams();

        if (getResources().getBoolean(R.bool.display_custom_toolbar_title)) {
            mCustomToolBarTitleView = new CustomToolBarTitle(this);
            params.toolbarCustomView = mCustomToolBarTitleView;
        }

        return params;
    }

}
