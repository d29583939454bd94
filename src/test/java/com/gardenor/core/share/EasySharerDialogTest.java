/*
 * Checks the share chooser dialog. A fake mail activity is registered with Robolectric's package
 * manager for ACTION_SEND of text/plain, and the dialog is shown through the host fragment's child
 * FragmentManager. Clicking the first list entry must start that activity with the same text
 * extra, and must report exactly one event naming that component to the host, which implements the
 * share listener.
 */
package com.gardenor.core.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gardenor.core.share.managers.EasySharerManager;
import com.gardenor.core.share.models.EasyShareEvent;
import com.gardenor.core.share.views.EasySharerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasySharerDialogTest {

    public static class SharingFragment extends Fragment implements EasySharerManager.OnShareListener {
        final List<EasyShareEvent> events = new ArrayList<>();

        @Override
        public void onShare(EasyShareEvent event) {
            events.add(event);
        }
    }

    @Test
    public void sendsToChosenAppAndReportsIt() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // Both the activity and its intent filter are registered, so a text/plain send resolves to
        // it; the test expects it as entry 0.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        SharingFragment host = new SharingFragment();
        // Added by tag with no container, so the host has no view; it only needs a child
        // FragmentManager and the listener role.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.org/a");
        EasySharerDialog.Builder.with(host.getChildFragmentManager(), send).show();
        // Lets the dialog's fragment transaction commit so the dialog is actually showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a null view and id 0, this still dispatches the list's item-click handling for
        // position 0.
        dialog.getListView().performItemClick(null, 0, 0);

        // Robolectric records started activities instead of launching them; this one must target
        // the mail component and carry the shared text.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
        assertEquals("http://example.org/a", started.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, host.events.size());
        assertEquals(mail, host.events.get(0).getTarget());
    }
}
