/*
 * Parent for coordinator-layout screens. On creation it locks phones to portrait, installs the
 * library toolbar as the support action bar, attaches a state-list animator to the app bar and
 * runs the CMP check. On each resume it reapplies the theme to that toolbar. Subclasses supply
 * content and extend createToolbarParams, and the up button ends in onHomeAsUpClicked.
 */
package com.gardenor.puresocle.activities.base;

import android.animation.AnimatorInflater;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.gardenor.core.coordinator.activities.EasyCoordinatorActivity;
import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.CmpHelper;
import com.gardenor.puresocle.utils.ThemeManager;

public abstract class BaseCoordinatorActivity extends EasyCoordinatorActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // The support action bar is set here, after super.onCreate, so subclasses can call
        // activateHomeAsUp only once this onCreate has returned.
        setSupportActionBar(getEasyToolbar());
        addStateListAnimator();

        // Init CMP
        CmpHelper.displayCMPIfNeeded(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void activateHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeAsUpClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar picks up theme changes made while this screen was
        // in the background.
        ThemeManager.apply(this,getEasyToolbar());
    }

    public void onHomeAsUpClicked() {
        finishAfterTransition();
    }

    @Override
    public EasyToolbarParams createToolbarParams() {
        EasyToolbarParams params = new EasyToolbarParams();
        // Phones (isTablet false) get a collapsing toolbar and tablets a fixed one. Subclasses
        // that override createToolbarParams should start from this result to keep that rule.
        params.isCollapsing = canCollapse();
        return params;
    }

    public boolean canCollapse() {
        return !getResources().getBoolean(R.bool.isTablet);
    }

    public void addStateListAnimator() {
        getEasyAppBarLayout().setStateListAnimator(AnimatorInflater.loadStateListAnimator(this, R.animator.state_list_animator));
    }

}
