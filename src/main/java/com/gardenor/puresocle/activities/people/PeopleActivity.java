/*
 * Hosts a people page. The openMe variants put a people id, an entity type and an optional source
 * or deep-link flag into the intent; onCreate copies the id and type into fields, and
 * getContentFragment builds a PeopleFragment from them. getSections takes the loaded People, keeps
 * it, rebuilds the toolbar menu and returns the ordered list of sections to render. The kept
 * People is later used by onHeaderClicked to open the full news or photo list and send analytics.
 * Back and Up presses are offered to the content fragment first.
 */
package com.gardenor.puresocle.activities.people;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.activities.picture.PictureListActivity;
import com.gardenor.puresocle.data.sections.builder.PureSectionRecyclerBuilder;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionHeader;
import com.gardenor.puresocle.data.sections.models.PureSectionTitle;
import com.gardenor.puresocle.fragments.people.PeopleFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.base.OnBackPressedListener;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

public class PeopleActivity extends BaseCoordinatorActivity {
    /**
     * Upper bound on the news items placed in the news section on phones.
     */
    private static final int NUMBERS_NEWS = 5;
    private long mEntityId;
    private String mEntityType;
    /**
     * Set by getSections. onHeaderClicked dereferences it, so a header click is only handled
     * correctly after getSections has run.
     */
    private People mPeople;

    public static void openMe(Activity activity, @SuppressWarnings("unused") View view, long peopleId, String typeEntity, String source) {
        final Intent peopleIntent = new Intent(activity, PeopleActivity.class);

        new BundleManager()
                .attachId(peopleId)
                .attachEntityType(typeEntity)
                .attachSource(source)
                .into(peopleIntent);

        activity.startActivity(peopleIntent);
    }

    public static void openMe(Activity activity, long peopleId, String typeEntity) {
        final Intent peopleIntent = new Intent(activity, PeopleActivity.class);

        new BundleManager()
                .attachId(peopleId)
                .attachEntityType(typeEntity)
                .into(peopleIntent);

        activity.startActivity(peopleIntent);
    }

    /**
     * Same extras as openMe plus the launch-diaporama deep-link flag; openMeSubscribe below does
     * the same with the subscribe deep-link flag.
     */
    public static void openDiaporama(Activity activity, long peopleId, String typeEntity) {
        final Intent peopleIntent = new Intent(activity, PeopleActivity.class);

        new BundleManager()
                .attachLaunchDiaporamaFromDeepLink(true)
                .attachId(peopleId)
                .attachEntityType(typeEntity)
                .into(peopleIntent);

        activity.startActivity(peopleIntent);
    }

    public static void openMeSubscribe(Activity activity, long peopleId, String typeEntity) {
        final Intent peopleIntent = new Intent(activity, PeopleActivity.class);

        new BundleManager()
                .attachSubscribeFromDeepLink(true)
                .attachId(peopleId)
                .attachEntityType(typeEntity)
                .into(peopleIntent);

        activity.startActivity(peopleIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both fields are already set if the base creation asks for
        // the content fragment.
        mEntityId = new BundleManager().from(this).extractId();
        mEntityType = new BundleManager().from(this).extractEntityType();

        super.onCreate(savedInstanceState);

        activateHomeAsUp();
    }

    @Override
    public Fragment getContentFragment() {
        return PeopleFragment.getInstance(mEntityId, mEntityType);
    }

    public ArrayList<PureSection> getSections(People people) {
        mPeople = people;

        // Rebuild the toolbar menu now that the people is known
        invalidateOptionsMenu();

        // Each section gets container.size() as its position, which is the index it starts at in
        // the final list, so the order of these blocks fixes the order on screen.
        final ArrayList<PureSection> container = new ArrayList<>();
        // With at least one image, the list opens with a title at position 0 and a header at
        // position 1. The title's text is the person's name, which is what lets onHeaderClicked
        // tell it apart from the news title.
        if(mPeople != null && mPeople.getMedias()!=null  && !IterUtil.isEmpty(mPeople.getMedias().getImages())) {
            container.add(new PureSectionTitle(0, mPeople.getName(), getResources().getString(R.string.title_more)));
            container.add(new PureSectionHeader(container.size()));
        }

        // Filmography needs both the resource flag and allocine data on the person; no item data
        // is passed to its builder here.
        boolean displayAllocine = getResources().getBoolean(R.bool.display_people_allocine_fragment);
        if (people.getAllocine() != null && displayAllocine) {
            container.addAll(PureSectionRecyclerBuilder.withType(R.id.sections_allocine)
                    .title(getString(R.string.filmography))
                    .source("People")
                    .position(container.size())
                    .source("People")
                    .build());
        }
        // Social and video sections copy their items into Parcelable lists and carry a "more"
        // label; each is skipped when its list is empty.
        if (!IterUtil.isEmpty(people.getSocialnews())) {
            container.addAll(PureSectionRecyclerBuilder.withType(R.id.sections_social)
                    .title(getResources().getString(R.string.people_social_title_section))
                    .more(getResources().getString(R.string.title_more))
                    .source("People")
                    .position(container.size())
                    .datas(new ArrayList<Parcelable>(people.getSocialnews()))
                    .build());
        }
        if (people.getMedias() != null && !IterUtil.isEmpty(people.getMedias().getVideos())) {
            container.addAll(PureSectionRecyclerBuilder.withType(R.id.sections_videos)
                    .title(getResources().getString(R.string.people_videos_title_section))
                    .more(getResources().getString(R.string.title_more))
                    .source("People")
                    .position(container.size())
                    .datas(new ArrayList<Parcelable>(people.getMedias().getVideos()))
                    .build());
        }
        // Linked people also send a Celebrity_relation screen to GA and Batch, once for every
        // getSections call that finds linked entities.
        if (!IterUtil.isEmpty(people.getLinkedEntities())) {
            container.addAll(PureSectionRecyclerBuilder.withType(R.id.sections_entity)
                    .title(getResources().getString(R.string.people_linked_people_title_section))
                    .source("People")
                    .position(container.size())
                    .datas(new ArrayList<Parcelable>(people.getLinkedEntities()))
                    .build());
            // Analytics
            TagManager.ga().screen("Celebrity_relation")
                    .customDimens(CustomDim.STAR_NAME, mPeople.getName())
                    .customDimens(CustomDim.STAR_ID, String.valueOf(mPeople.getId()))
                    .tag();

            BatchUtil.INSTANCE.tagScreen("Celebrity_relation");
        }
        // News is built only on non-tablet layouts, as a title followed by at most NUMBERS_NEWS
        // items: 8 news give the first 5, and 3 news give all 3.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (!IterUtil.isEmpty(people.getNews())) {
                container.add(new PureSectionTitle(container.size(), getResources().getString(R.string.people_news_title_section), getResources().getString(R.string.title_more_male)));
                ArrayList<Parcelable> newsList = new ArrayList<>();
                for (int i = 0; i < Math.min(people.getNews().size(), NUMBERS_NEWS); i++) {
                    newsList.add(people.getNews().get(i));
                }
                container.addAll(PureSectionRecyclerBuilder.withType(R.id.section_news)
                        .source("People")
                        .position(container.size())
                        .datas(newsList)
                        .build());
            }
        }

        return container;
    }

    /**
     * Create toolbar menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_people, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so the fragment can intercept it too; any other item
        // is reported as unhandled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The fragment in the content container gets the first chance. A false return from its
        // onBackPressed means it did not consume the press, so the default back behavior runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
        if (fragment instanceof OnBackPressedListener) {
            if (!((OnBackPressedListener) fragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tells headers apart by comparing the trimmed title text with the news section string. A
     * match opens the news list; any other header opens the picture list. Both branches read
     * mPeople, so getSections must have run first.
     */
    public void onHeaderClicked(View view) {
        TextView title = ((ListingHeader) view).getTextViewTitle();

        if (title.getText().toString().trim().equals(getResources().getString(R.string.people_news_title_section).trim())) {
            NewsListActivity.openMe(this, mPeople.getId(), mPeople.getType());

            // Analytics
            TagManager.ga().screen("Celebrity_Articles")
                    .customDimens(CustomDim.STAR_NAME, mPeople.getName())
                    .customDimens(CustomDim.STAR_ID, String.valueOf(mPeople.getId()))
                    .tag();

            BatchUtil.INSTANCE.tagScreen("Celebrity_Articles");
        } else {

            PictureListActivity.openMe(this, mPeople.getId(), mPeople.getType());
            // Analytics
            TagManager.ga().screen("Celebrity_Photos")
                    .customDimens(CustomDim.STAR_NAME, mPeople.getName())
                    .customDimens(CustomDim.STAR_ID, String.valueOf(mPeople.getId()))
                    .tag();

            BatchUtil.INSTANCE.tagScreen("Celebrity_Photos");
        }
    }
}
