/*
 * Tests the person screen against the local content server. open builds the activity and waits for
 * its first section view. fragments gathers the activity's fragments plus one level of their child
 * fragments, because the section lists can be nested there. The tests cover a singer's page, with
 * its headers, section lists and two header clicks, and a film person opened through
 * openDiaporama. They also cover the error view for unknown id 999 and its retry. The last calls
 * getSections on a person parsed here with seven news.
 */
package com.gardenor.puresocle.activities.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.activities.picture.PictureListActivity;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.data.sections.models.PureSectionTitle;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.fragments.listings.entity.PeopleEntityHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.news.NewsListVerticalLayoutFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleMoviesRecyclerListFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleSocialNewsHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleVideoHorizontalListRecyclerFragment;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.headers.PeopleHeaderContainer;
import com.gardenor.puresoclesdk.model.object.Movie;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.People;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalContent.start();
    }

    @After
    public void stopServer() {
        server.stop();
        Glide.tearDown();
    }

    private static PeopleActivity open(Intent intent) {
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        LinearLayout sections = activity.findViewById(R.id.fragment_sections_layout);
        // Sections are added only after the server answers, so the helper waits for the first one
        // before returning.
        Listings.await(() -> sections.getChildCount() > 0);
        return activity;
    }

    private static List<Fragment> fragments(FragmentActivity activity) {
        List<Fragment> fragments = new ArrayList<>();
        // Only one level is gathered: fragments nested inside child fragments are not collected.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragments.add(fragment);
            fragments.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return fragments;
    }

    @Test
    public void personPageShowsPhotoHeaderSocialVideosLinkedPeopleAndNews() {
        PeopleActivity activity = open(Listings.opened(from -> PeopleActivity.openMe(from, 101, "people")));

        LinearLayout sections = activity.findViewById(R.id.fragment_sections_layout);
        // The photo header is expected first, and the person header group second.
        ListingHeader photos = (ListingHeader) sections.getChildAt(0);
        assertEquals("Léa Martin", photos.getTextViewTitle().getText().toString().trim());
        assertTrue(((ViewGroup) sections.getChildAt(1)).getChildAt(0) instanceof PeopleHeaderContainer);
        List<String> header = Listings.allTexts(sections.getChildAt(1));
        assertTrue(header.toString(), header.contains("Chanteuse") && header.contains("2"));
        // The news header is second to last, with the news list right after it.
        ListingHeader news = (ListingHeader) sections.getChildAt(sections.getChildCount() - 2);
        assertEquals(activity.getString(R.string.people_news_title_section).trim(), news.getTextViewTitle().getText().toString().trim());
        List<Class<?>> shown = fragments(activity).stream().map(Object::getClass).collect(Collectors.toList());
        assertTrue(shown.toString(), shown.contains(PeopleSocialNewsHorizontalListRecyclerFragment.class));
        assertTrue(shown.toString(), shown.contains(PeopleVideoHorizontalListRecyclerFragment.class));
        assertTrue(shown.toString(), shown.contains(PeopleEntityHorizontalListRecyclerFragment.class));
        assertTrue(shown.toString(), shown.contains(NewsListVerticalLayoutFragment.class));

        photos.performClick();
        // Reading the intent removes it, so the next read gets only the intent from the news
        // header's click.
        assertEquals(PictureListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        news.performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filmPersonGetsFilmographyAndADeepLinkOpensThePhotos() {
        PeopleActivity activity = open(Listings.opened(from -> PeopleActivity.openDiaporama(from, 102, "people")));
        // The filmography may appear after the first sections, so it gets its own wait.
        Listings.await(() -> fragments(activity).stream().anyMatch(f -> f instanceof PeopleMoviesRecyclerListFragment));

        PeopleMoviesRecyclerListFragment filmography = (PeopleMoviesRecyclerListFragment) fragments(activity).stream()
                .filter(fragment -> fragment instanceof PeopleMoviesRecyclerListFragment).findFirst().get();
        Listings.await(() -> filmography.getData() != null && !filmography.getData().isEmpty());
        List<Long> ids = new ArrayList<>();
        for (Object movie : filmography.getData()) {
            ids.add(((Movie) movie).getId());
        }
        assertEquals(Arrays.asList(801L, 802L, 804L), ids);
        // No click comes before this: openDiaporama makes the screen start the slideshow by itself
        // once it loads.
        Intent slideshow = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
    }

    @Test
    public void anUnknownPersonShowsOneErrorViewWhoseRetryAsksAgain() {
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                Listings.opened(from -> PeopleActivity.openMe(from, 999, "people"))).setup().get();
        ViewGroup errors = activity.findViewById(R.id.error_container);
        // Exactly one child has to be present, so the check fails if the error view were shown
        // twice.
        Listings.await(() -> errors.getVisibility() == View.VISIBLE && errors.getChildCount() == 1);

        assertEquals(activity.getString(R.string.error_http_title), ((TextView) errors.findViewById(R.id.error_title)).getText().toString());
        View retry = errors.findViewById(R.id.try_again);
        retry.performClick();
        // After the retry the lone child's try_again must be a new instance, so the old error view
        // was swapped out and not joined by a second one.
        Listings.await(() -> errors.getChildCount() == 1 && errors.getChildAt(0).findViewById(R.id.try_again) != retry);
    }

    @Test
    public void theNewsSectionKeepsTheFirstFiveNewsOnly() {
        // Id 999 only gets a built activity here; getSections is then given a person parsed right
        // below.
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                Listings.opened(from -> PeopleActivity.openMe(from, 999, "people"))).setup().get();
        StringBuilder news = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            // Builds seven comma-separated items of the form {"id": 1, "title": "News 1"}, with
            // ids 1 to 7.
            news.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"title\": \"News ").append(i).append("\"}");
        }
        People people = new Gson().fromJson("{\"id\": 7, \"name\": \"Zoé\", \"type\": \"people\", \"news\": [" + news + "]}", People.class);

        List<PureSection> sections = activity.getSections(people);
        // The first section is the news title and the last one is the list.
        assertEquals(activity.getString(R.string.people_news_title_section), ((PureSectionTitle) sections.get(0)).getTitle());
        PureSectionRecycler list = (PureSectionRecycler) sections.get(sections.size() - 1);
        assertEquals(R.id.section_news, list.getSectionType());
        // Seven news go in and five stay, starting with id 1.
        assertEquals(5, list.getDatas().size());
        assertEquals(1L, ((NewsBase) list.getDatas().get(0)).getId());
    }
}
