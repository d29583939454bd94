/*
 * Shared helpers for the listing fragment tests. A test first starts the content server, either on
 * its data or on an edited copy of its articles, and calls Api.init with the server's base URL. It
 * then shows a fragment in an activity and polls with await until data has arrived. Finally it
 * lays out the RecyclerView to read its cells and their texts. opened captures the intent an
 * openMe-style call starts, so that a test can build the target activity with the same extras the
 * app would give it.
 */
package com.gardenor.puresocle.fragments.listings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;


import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.gardenor.puresoclesdk.api.classic.Api;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import contentserver.ContentServer;

/**
 * Runs a listing against the local content server, as the app shows it: in an activity, read
 * through the app's client.
 */
public final class Listings {

    private Listings() {
    }

    public static ContentServer startServer() throws Exception {
        ContentServer server = ContentServer.start();
        // Both base URLs passed to Api.init point at the same server.
        Api.init(ApplicationProvider.getApplicationContext(), server.baseUrl(), server.baseUrl());
        return server;
    }

    /**
     * The server on a copy of its data whose articles the edit changes first.
     */
    public static ContentServer startServer(Consumer<JsonArray> editArticles) throws Exception {
        // The data files are copied into a fresh temporary directory, so the edit never changes
        // the shared data. Files.list is not recursive, so only the top-level entries are copied.
        Path dir = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.list(ContentServer.DATA_DIR)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, dir.resolve(file.getFileName()));
            }
        }
        Path file = dir.resolve("articles.json");
        // articles.json must hold a JSON array at its top, or getAsJsonArray throws.
        JsonArray articles = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
        // The edit changes the parsed array in place, and that same array is what is written back.
        editArticles.accept(articles);
        Files.write(file, articles.toString().getBytes(StandardCharsets.UTF_8));
        // The server started here reads the edited copy, not DATA_DIR.
        ContentServer server = ContentServer.start(0, dir);
        Api.init(ApplicationProvider.getApplicationContext(), server.baseUrl(), server.baseUrl());
        return server;
    }

    public static AppCompatActivity show(Fragment fragment) {
        // setup runs the activity through create, start and resume, so it is ready to host a
        // fragment in its content view.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's view exist on return, which callers rely on when they
        // read fragment.getView right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // Ten-second deadline by wall clock. Each pass idles the main looper so that posted
        // results get delivered, and yields so other threads get time to run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle after the loop lets work posted along with the result run. The assertion
        // fails the test if the deadline passed before the condition held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the listing did not load", condition.getAsBoolean());
    }

    /**
     * The cells laid out in the list, in order.
     */
    public static List<View> cells(RecyclerView recyclerView) {
        // An exact measure and layout of 1080 by 20000 pixels makes the RecyclerView lay out its
        // rows without a window. The great height lets many rows be attached at once, and the list
        // returned holds only the attached children.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            cells.add(recyclerView.getChildAt(i));
        }
        return cells;
    }

    /**
     * The texts of the views of a cell that have the id.
     */
    public static List<String> texts(List<View> cells, int id) {
        List<String> texts = new ArrayList<>();
        for (View cell : cells) {
            // findViewById also checks the cell itself. Cells with no TextView of that id are
            // skipped, so the list can be shorter than the cells and its indices may not match
            // theirs.
            View view = cell.findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Every text shown in the view and its children.
     */
    public static List<String> allTexts(View view) {
        // Texts come in depth-first order, each parent's own text before its children's.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static Intent nextStarted(AppCompatActivity activity) {
        // Robolectric hands out started intents one at a time, so each call consumes one and gives
        // null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the first RecyclerView found depth-first, the root included, or null when there is
     * none.
     */
    public static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The intent that the opener starts from a plain activity.
     */
    public static Intent opened(Consumer<Activity> opener) {
        // A plain activity is enough for a call that only builds and starts an intent; the intent
        // is returned for the caller to launch its own activity with.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }
}
