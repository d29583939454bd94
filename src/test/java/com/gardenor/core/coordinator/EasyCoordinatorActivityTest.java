/*
 * Checks that an EasyCoordinatorActivity subclass places its content fragment in the home content
 * container and builds its toolbar from the params it returns, with title and custom view, and
 * that setToolbarTitle later replaces the title.
 */
package com.gardenor.core.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.activities.EasyCoordinatorActivity;
import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.purebreak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyCoordinatorActivityTest {

    /**
     * Public and static so that Robolectric can instantiate the activity by reflection.
     */
    public static class TitledActivity extends EasyCoordinatorActivity {
        final Fragment content = new Fragment();
        TextView logo;

        @Override
        public EasyToolbarParams createToolbarParams() {
            // Starts from the parent's default params, so only the title and custom view differ.
            EasyToolbarParams params = super.createToolbarParams();
            logo = new TextView(this);
            params.title = "Birthdays";
            params.toolbarCustomView = logo;
            return params;
        }

        @Override
        public Fragment getContentFragment() {
            return content;
        }
    }

    @Test
    public void showsContentFragmentAndToolbar() {
        TitledActivity activity = Robolectric.setupActivity(TitledActivity.class);

        assertSame(activity.content, activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment));
        assertEquals("Birthdays", activity.getEasyToolbar().getTitle().toString());
        // The logo's parent being the toolbar shows that the custom view was added to it directly.
        assertSame(activity.getEasyToolbar(), activity.logo.getParent());

        activity.setToolbarTitle("Edito");
        assertEquals("Edito", activity.getEasyToolbar().getTitle().toString());
    }
}
