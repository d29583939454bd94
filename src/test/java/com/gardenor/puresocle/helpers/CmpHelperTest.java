/*
 * Tests the consent notice shown by CmpHelper. On a first start displayCMPIfNeeded shows an
 * AlertDialog. The test refuses it with the negative button and checks that the refusal is
 * recorded for consent, ads and push. It then resets the dialog shadow and checks that a second
 * call shows no notice.
 */
package com.gardenor.puresocle.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CmpHelperTest {

    @Test
    public void firstStartShowsTheNoticeAndARefusalReachesPushAndAds() {
        Context context = ApplicationProvider.getApplicationContext();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CmpHelper.displayCMPIfNeeded(activity);
        // The dialog is shown through posted main-looper work, so the looper must be idled before
        // the dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CmpHelper.didNotAcceptAnything());
        // After the refusal, the consent string is expected to be all zeros.
        assertEquals("0000000000", CmpHelper.getIabTCFPurposeConsents());
        // The refusal must also set opted_out in the "batch" shared preferences.
        assertTrue(context.getSharedPreferences("batch", Context.MODE_PRIVATE).getBoolean("opted_out", false));

        // Once the choice is made, the notice is not shown again.
        ShadowAlertDialog.reset();
        CmpHelper.displayCMPIfNeeded(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset, a null latest dialog shows that the second call created no dialog at
        // all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
