package com.gardenor.puresocle.activities.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.fragments.listings.entity.PeopleEntityHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.news.NewsListVerticalLayoutFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleMoviesRecyclerListFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleSocialNewsHorizontalListRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.people.PeopleVideoHorizontalListRecyclerFragment;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.headers.PeopleHeaderContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeopleActivityTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalContent.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static PeopleActivity open(Intent intent) throws InterruptedException {
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        LinearLayout sections = activity.findViewById(R.id.fragment_sections_layout);
        for (int i = 0; i < 300 && sections.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static List<Class<?>> fragments(FragmentActivity activity) {
        List<Class<?>> classes = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            classes.add(fragment.getClass());
        }
        return classes;
    }

    @Test
    public void personPageShowsPhotoHeaderSocialVideosLinkedPeopleAndNews() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PeopleActivity.openMe(from, 101, "people");
        PeopleActivity activity = open(shadowOf(from).getNextStartedActivity());

        LinearLayout sections = activity.findViewById(R.id.fragment_sections_layout);
        assertEquals(7, sections.getChildCount());
        ListingHeader photos = (ListingHeader) sections.getChildAt(0);
        assertEquals("Léa Martin", photos.getTextViewTitle().getText().toString().trim());
        assertTrue(((ViewGroup) sections.getChildAt(1)).getChildAt(0) instanceof PeopleHeaderContainer);
        assertEquals("Articles", ((ListingHeader) sections.getChildAt(5)).getTextViewTitle().getText().toString().trim());
        List<Class<?>> shown = fragments(activity);
        assertTrue(shown.contains(PeopleSocialNewsHorizontalListRecyclerFragment.class));
        assertTrue(shown.contains(PeopleVideoHorizontalListRecyclerFragment.class));
        assertTrue(shown.contains(PeopleEntityHorizontalListRecyclerFragment.class));
        assertTrue(shown.contains(NewsListVerticalLayoutFragment.class));

        photos.performClick();
        assertEquals("com.gardenor.puresocle.activities.picture.PictureListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        sections.getChildAt(5).performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filmPersonGetsFilmographyAndADeepLinkOpensThePhotos() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PeopleActivity.openDiaporama(from, 102, "people");
        PeopleActivity activity = open(shadowOf(from).getNextStartedActivity());

        assertTrue(fragments(activity).contains(PeopleMoviesRecyclerListFragment.class));
        Intent slideshow = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
    }
}
