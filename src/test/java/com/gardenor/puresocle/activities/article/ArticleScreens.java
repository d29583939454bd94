/*
 * A harness for the article screens, built on a local content server and a local oEmbed server.
 * The constructor starts both servers and points the API singletons at them. It also rebinds the
 * local broadcast manager to this test's application and marks the swipe tutorial as seen. Opening
 * follows the app's own path: a throwaway host fires the intent, nextStarted takes it, and start
 * builds the tracked activity. close pauses, stops and destroys every activity in that record,
 * then stops both servers and tears down Glide. Readers that depend on server data wait through
 * await, which pumps the main looper for up to ten seconds.
 */
package com.gardenor.puresocle.activities.article;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.article.ArticleFragment;
import com.gardenor.puresocle.fragments.article.BodyView;
import com.gardenor.puresocle.fragments.article.PagerFragment;
import com.gardenor.puresoclesdk.api.classic.Api;
import com.gardenor.puresoclesdk.api.oembed.OEmbedApi;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import oembed.OEmbedServer;

/**
 * The article screens on the local content and oEmbed servers: opens them as the app does and reads
 * what they show.
 */
public final class ArticleScreens implements AutoCloseable {

    private final ContentServer server = ContentServer.start();
    private final OEmbedServer oembed = OEmbedServer.start();
    /**
     * Holds every controller made by start, and only those, so close can take each of them down;
     * host activities are never added.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();

    public ArticleScreens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The local broadcasts hand their receivers the application that first asked for them: in
        // a test JVM that is an earlier test's, whose preferences (the font size) are not this one's.
        Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        context.setAccessible(true);
        context.set(LocalBroadcastManager.getInstance(app), app);
        // Both base URLs of the classic API point at the same local content server.
        Api.init(app, server.baseUrl(), server.baseUrl());
        OEmbedApi.init(app, oembed.baseUrl());
        // The swipe tutorial is shown once per install; these tests look at the articles.
        UserPreferences.putBoolean(app, "swipe_tutorial_already_displayed", true);
    }

    @Override
    public void close() {
        // Activities go through pause, stop and destroy, in that order, before the servers and
        // Glide shut down.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        server.stop();
        oembed.stop();
        Glide.tearDown();
    }

    /** Opens the list's article at index from a host screen, as the home list does. */
    public ArticleActivity open(int index, long... ids) {
        ArrayList<Parcelable> list = new ArrayList<>();
        // Only ids are filled in here; the article screens load the rest from the content server.
        for (long id : ids) list.add(new NewsBase(id));
        // ids[index] is the article shown and index its position in the list; an index outside ids
        // throws before anything is opened.
        ArticleActivity.openMe(host(), ids[index], list, index, "Home");
        return start(ArticleActivity.class, nextStarted());
    }

    public static AppCompatActivity host() {
        // A fully set-up plain activity that exists only to fire an open intent; it is not
        // recorded, so close leaves it alone.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    public static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call takes the next one and gives
        // null once none are left.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    public <T extends AppCompatActivity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Draining the main looper attaches fragments that setup queued, so callers find them at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static PagerFragment pager(AppCompatActivity activity) {
        // The cast throws if any other fragment fills that container, so callers check the type
        // first, as page does.
        return (PagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
    }

    public static ArticleFragment page(AppCompatActivity activity, int position) {
        // The type check comes first because pager() casts; a null from getFragment covers a page
        // the adapter has not created yet.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment) instanceof PagerFragment
                && pager(activity).getAdapter() != null && pager(activity).getAdapter().getFragment(position) != null);
        return (ArticleFragment) pager(activity).getAdapter().getFragment(position);
    }

    public static String text(ArticleFragment fragment, int id) {
        // Nothing is awaited here, so callers wait first; a fragment without a view makes
        // getView() null and this call throws.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The article's body once it holds the given number of blocks. */
    public static BodyView body(ArticleFragment fragment, int blocks) {
        // The view is checked first because bodyOf reads it; >= lets the wait end even if more
        // blocks than asked for are already in.
        await(() -> fragment.getView() != null && bodyOf(fragment) != null && bodyOf(fragment).getChildCount() >= blocks);
        return bodyOf(fragment);
    }

    private static BodyView bodyOf(ArticleFragment fragment) {
        return firstOf(fragment.getView().findViewById(R.id.blocks_container), BodyView.class);
    }

    /**
     * A depth-first search in pre-order: the view itself, then each child from first to last; the
     * first match wins and null means none.
     */
    public static <V extends View> V firstOf(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = firstOf(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String allText(View view) {
        // Each TextView adds its text and a newline, so two titles "A" and "B" give "A\nB\n";
        // views of any other kind add nothing themselves.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text.append(allText(group.getChildAt(i)));
        }
        return text.toString();
    }

    /** Runs the main looper until the condition holds (the servers answer on other threads). */
    public static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the servers answer on real threads and not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Yielding gives the server threads a chance to post their answers between polls.
            Thread.yield();
        }
        // A last check lets a condition that turns true at the deadline still pass; otherwise the
        // test fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
