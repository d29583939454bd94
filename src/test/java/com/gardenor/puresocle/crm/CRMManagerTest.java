/*
 * Tests the CRM manager singleton's counters for one context. A first install allows the
 * interstitial only after five capping updates. The session count switches the welcome header and
 * home toaster off and the session toaster on.
 */
package com.gardenor.puresocle.crm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRMManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void aFreshInstallShowsTheInterstitialAfterFiveCountedDown() {
        CRMManager crm = CRMManager.get();
        // Checked before init, the install is still seen as the first.
        assertTrue(CRMManager.isFirstInstall(context));
        crm.init(context);
        // Each of the five checks fails before its update, and the check after the fifth update
        // passes.
        for (int i = 0; i < 5; i++) {
            assertFalse(crm.canShowInter(context));
            crm.updateCappingInter(context);
        }
        assertTrue(crm.canShowInter(context));
        // A later start does not refill the capping.
        crm.init(context);
        assertTrue(crm.canShowInter(context));
    }

    @Test
    public void welcomeHeaderAndToastersFollowTheSessions() {
        CRMManager crm = CRMManager.get();
        crm.init(context);
        // In the first session the welcome header and home toaster show, but the session toaster
        // does not.
        assertTrue(crm.addWelcomeHeader(context));
        assertTrue(crm.showHomeToaster(context));
        assertFalse(crm.showToasterSession(context));

        // One more counted session flips all three.
        crm.updateNumberOfSessions(context);
        assertFalse(crm.addWelcomeHeader(context));
        assertFalse(crm.showHomeToaster(context));
        assertTrue(crm.showToasterSession(context));

        // Marking the session toaster as shown turns it off.
        crm.setShowToasterSession(context, true);
        assertFalse(crm.showToasterSession(context));
    }
}
