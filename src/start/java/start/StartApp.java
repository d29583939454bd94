/*
 * The app's start on this machine: a small Robolectric launcher. It starts the local content, app-profile
 * and oEmbed servers (the last two on the ports of the app's settings), points the app at them, launches the manifest's MAIN/LAUNCHER activity (or, with -Dstart.uri=..., the
 * activity whose ACTION_VIEW filter takes that deep link), follows each activity that the app starts,
 * and saves a PNG of each screen as target/start-<n>-<Activity>.png.
 *
 *     mvn -B -o -q test -Dtest=StartApp [-Dstart.uri=<deep link>]
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresoclesdk.api.classic.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import appprofile.AppProfileServer;
import contentserver.ContentServer;
import oembed.OEmbedServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    private static final int MAX_SCREENS = 4;

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ContentServer server = ContentServer.start();
        AppProfileServer profiles = AppProfileServer.start(18091);
        OEmbedServer embeds = OEmbedServer.start(18092, OEmbedServer.DATA_DIR);
        try {
            Api.init(app, server.baseUrl(), server.baseUrl());
            String uri = System.getProperty("start.uri", "");
            Intent intent = uri.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage(app.getPackageName());
            for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                if (found.isEmpty() && n == 1) throw new AssertionError("no activity takes " + intent);
                if (found.isEmpty()) {
                    System.out.println("start: " + (intent.getAction() != null ? intent.getAction() : intent)
                            + " has no activity yet");
                    break;
                }
                intent.setClassName(app, found.get(0).activityInfo.name);
                Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                intent = settle(app, activity);
                shot(activity, new File(System.getProperty("screenshot.dir", "target"),
                        "start-" + n + "-" + type.getSimpleName() + ".png"));
                System.out.println("start: screen " + n + " " + type.getName());
            }
        } finally {
            embeds.stop();
            profiles.stop();
            server.stop();
        }
    }

    /** Lets the screen load (server replies arrive on other threads) and returns the next activity started, if any. */
    private static Intent settle(Application app, Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                next.setPackage(app.getPackageName());
                return next;
            }
        }
        return null;
    }

    private static void shot(Activity activity, File out) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
