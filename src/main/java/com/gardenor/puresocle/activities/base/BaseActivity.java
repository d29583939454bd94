/*
 * Shared parent activity that locks phones to portrait before creation, sends the toolbar's up
 * button to one overridable handler and passes ad app events to a deep-link helper. Subclasses
 * change the orientation rule through forcePortrait and the up behaviour through
 * onHomeAsUpClicked.
 */
package com.gardenor.puresocle.activities.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.admanager.AppEventListener;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.AppUtil;

public class BaseActivity extends AppCompatActivity implements AppEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the window starts in portrait. If
        // the platform refuses with IllegalStateException, the exception is dropped and the
        // activity keeps its current orientation.
        if (forcePortrait()) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException ignore) {
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean forcePortrait() {
        return !getResources().getBoolean(R.bool.isTablet);
    }

    public void activateHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is consumed here and returns true, so it never reaches the default
        // handling. Every other item falls through to the parent.
        if (item.getItemId() == android.R.id.home) {
            onHomeAsUpClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onHomeAsUpClicked() {
        finishAfterTransition();
    }

    @Override
    public void onAppEvent(String name, String arg) {
        AppUtil.openAppEventDeeplink(this, name, arg);
    }


}
