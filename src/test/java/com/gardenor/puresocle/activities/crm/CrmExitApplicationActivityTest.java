/*
 * Tests the popup shown to a user who is leaving the app, run under a plain Application with
 * tagging initialized first. openPopup starts the popup for a result from a host, checks request
 * code 2506 and builds the popup from that intent. answer checks that the popup is finishing with
 * RESULT_OK and reads the int it returned. "No" must answer 3 and record the popup as shown; "yes,
 * why" must show the reasons, and picking the second one answers 5.
 */
package com.gardenor.puresocle.activities.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.crm.CRMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrmExitApplicationActivityTest {

    @Before
    public void setUpTagging() {
        // Runs before each popup is built, so the tag manager has a tracker id whenever the popup
        // starts.
        TagManager.init(ApplicationProvider.getApplicationContext());
        TagManager.INSTANCE.addGATrackerId("UA-TEST");
    }

    private CrmExitApplicationActivity openPopup() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CrmExitApplicationActivity.openMe(host);
        // This is null unless the popup was started for a result, and the next line would then
        // throw.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2506, started.requestCode);
        // Built from the captured intent, so the popup sees exactly the extras openMe put in.
        return Robolectric.buildActivity(CrmExitApplicationActivity.class, started.intent).setup().get();
    }

    private static int answer(Activity popup) {
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        Intent data = shadowOf(popup).getResultIntent();
        // -1 is the fallback when the extra is missing, so it can never equal one of the expected
        // answers.
        return data.getIntExtra("CRM_application_quit_result", -1);
    }

    @Test
    public void noAnswersThreeAndMarksThePopupShown() {
        CrmExitApplicationActivity popup = openPopup();
        // The shown flag is set as soon as the popup is open, before any answer is given.
        assertTrue(CRMManager.get().hasShowPopupExit(popup));
        assertEquals("Non, je reste", ((TextView) popup.findViewById(R.id.button_no)).getText().toString());

        popup.findViewById(R.id.button_no).performClick();
        assertEquals(3, answer(popup));
    }

    @Test
    public void yesWhyShowsTheReasonsAndReturnsTheOneChosen() {
        CrmExitApplicationActivity popup = openPopup();
        popup.findViewById(R.id.button_yes_why).performClick();
        assertEquals("Il y a trop de publicités", ((TextView) popup.findViewById(R.id.button_choice2)).getText().toString());

        popup.findViewById(R.id.button_choice2).performClick();
        assertEquals(5, answer(popup));
    }
}
