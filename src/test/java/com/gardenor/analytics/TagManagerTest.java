/*
 * Checks, through the base class's log server, what reaches the debug host: the fields of a GA
 * event and a screen view, nothing outside debug mode or for a host that is no URL, a host typed
 * in the address dialog surviving a new init, and an error for an unregistered tracker.
 */
package com.gardenor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.gardenor.analytics.logging.ui.ServerAddressDialogFragment;
import android.util.SparseArray;
import com.gardenor.analytics.ga.Category;
import com.gardenor.analytics.logging.Hit;
import com.gardenor.analytics.logging.Message;
import java.util.List;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagManagerTest extends AnalyticsTestBase {

    @Test
    public void gaEventAndScreenReachTheLogServerWithTheirFields() throws Exception {
        // Registered first; the last test shows that ga with an unregistered id throws.
        TagManager.INSTANCE.addGATrackerId("UA-1");
        TagManager.ga().event(Category.UX, "Swipe").label("News2News").customDimens(54, "With_Verticaldiapo").tag();

        Hit hit = nextHit();
        assertEquals("GA", hit.getType());
        assertEquals("Android", hit.getOs());
        Message message = hit.getMessage();
        assertEquals("event", message.getType());
        assertEquals("UX", message.getEventCategory());
        assertEquals("Swipe", message.getEventAction());
        assertEquals("News2News", message.getEventLabel());
        // Dimension indices arrive as strings paired with their values.
        assertEquals(List.of(new Pair<>("54", "With_Verticaldiapo")), message.getDimensions());

        SparseArray<String> dimensions = new SparseArray<>();
        dimensions.put(26, "42");
        TagManager.ga().screen("Photo").customDimens(dimensions).customDimens(9, "Star").tag();

        message = nextHit().getMessage();
        assertEquals("screenview", message.getType());
        assertEquals("Photo", message.getScreenName());
        // Expected sorted by index, 9 before 26, even though 26 was set first.
        assertEquals(List.of(new Pair<>("9", "Star"), new Pair<>("26", "42")), message.getDimensions());
    }

    @Test
    public void onlyDebugModeForwardsAndAnAddressThatIsNoUrlForwardsNothing() throws Exception {
        TagManager.INSTANCE.addGATrackerId("UA-1");
        TagManager.INSTANCE.setDebug(false);
        TagManager.ga().event(Category.CRM, "not logged").tag();
        TagManager.INSTANCE.setDebug(true);
        TagManager.setDebugServerHost("no address");
        TagManager.ga().event(Category.CRM, "nowhere").tag();
        TagManager.setDebugServerHost(server.url());
        TagManager.ga().event(Category.CRM, "logged").tag();

        // The first hit read must be "logged", so neither earlier event reached the server.
        assertEquals("logged", nextHit().getMessage().getEventAction());
    }

    @Test
    public void theAddressTypedInTheDialogIsKeptForTheNextStart() throws Exception {
        TagManager.INSTANCE.addGATrackerId("UA-1");
        // A host other than the log server is set first, so only the address the dialog saves can
        // bring the later hit to it.
        TagManager.setDebugServerHost("http://127.0.0.1:1");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ServerAddressDialogFragment fragment = new ServerAddressDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The text field is taken as the first child of the dialog's custom view frame.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(server.url());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's queued work before the host is reset.
        shadowOf(Looper.getMainLooper()).idle();

        // Resetting the host and calling init again means the hit reaches the server only if init
        // restores the saved address.
        TagManager.setDebugServerHost("http://127.0.0.1:1");
        TagManager.init(context, true);
        TagManager.ga().event(Category.AD, "ad_calls").tag();

        assertEquals("ad_calls", nextHit().getMessage().getEventAction());
    }

    @Test
    public void aTrackerThatWasNeverAddedCannotTag() {
        // ga is called inside the lambda so that assertThrows catches the IllegalStateException.
        assertThrows(IllegalStateException.class, () -> TagManager.ga("UA-never-added"));
    }
}
