/*
 * Shows a full-screen slideshow of medias. openMe writes the media list into the shared
 * ParcelableDataStore under a store token and puts only the token, start index, source, entity
 * name and an optional parcelable into the intent. onCreate reads the list back from the store,
 * shows a SlideShowFragment built from it and sends an analytics open event for the starting
 * photo. When the source is "Article", the parcelable is treated as the News the slideshow was
 * opened from.
 */
package com.gardenor.puresocle.activities.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.WindowManager;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.fragments.article.ArticleFragment;
import com.gardenor.puresocle.fragments.article.ImageFragment;
import com.gardenor.puresocle.fragments.picture.SlideShowFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.utils.FragmentUtils;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.util.screen.ImmersiveUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

public class SlideShowActivity extends BaseActivity {

    /**
     * Suffix added to the store token to form the key under which the media list is kept.
     */
    private static final String MEDIAS = ".medias";

    public static void openMe(Activity activity, ArrayList<Media> medias, int position, String source, String entityName) {
        openMe(activity, null, medias, position, source, null, entityName);
    }

    public static void openMe(Activity activity, ArrayList<Media> medias, int position, String source, Parcelable parcelable, String entityName) {
        openMe(activity, null, medias, position, source, parcelable, entityName);
    }

    public static void openMe(Activity activity,
                             String storeToken,
                             ArrayList<Media> medias,
                             int position,
                             String source,
                             Parcelable parcelable,
                             String entityName) {
        final Intent slideshowIntent = new Intent(activity, SlideShowActivity.class);

        // The two shorter overloads pass a null token, so each of their calls gets a fresh random
        // UUID and its own store entry.
        if (storeToken == null || storeToken.isEmpty()) {
            storeToken = UUID.randomUUID().toString();
        }
        // The token names the caller's list of articles (read by the slideshow to propose the next
        // one); the medias are stored beside it, under the token plus MEDIAS, and read back in onCreate.
        ParcelableDataStore.getInstance().setData(storeToken + MEDIAS, medias);

        BundleManager bundleManager = new BundleManager()
                .attachStoreToken(storeToken)
                .attachIndex(position)
                .attachSource(source)
                .attachString(entityName);

        if (parcelable != null) {
            bundleManager.attachParcelable(parcelable);
        }

        bundleManager.into(slideshowIntent);

        // Starts in a new task, and clears any activities above an existing instance of this
        // activity in that task.
        slideshowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(slideshowIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so base setup falls inside it; the callback does
        // nothing beyond returning Unit.
        PerformanceTrace.SLIDESHOW.startTrace(trace -> Unit.INSTANCE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);
        // The fullscreen window flag plus immersive mode hide the system bars while the slideshow
        // is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersiveUtil.setImmersiveMode(this, true);

        BundleManager bundleManager = new BundleManager().from(this);
        String storeToken = bundleManager.extractStoreToken();
        ArrayList<Media> medias = new ArrayList<>();
        // Every stored entry is cast to Media, so the store must hold only Media under this key.
        for (Parcelable parcelable : ParcelableDataStore.getInstance().getData(storeToken + MEDIAS)) {
            medias.add((Media) parcelable);
        }
        int index = bundleManager.extractIndex();
        String source = bundleManager.extractSource();
        String entityName = bundleManager.extractString();
        Parcelable parcelable = bundleManager.extractParcelable();

        // Only an Article source with a parcelable yields a News. In that case the entity name
        // comes from the news entity when it has one, and otherwise stays empty. Any other source
        // passes a null news and an empty name to the fragment.
        String newsEntityName = "";
        News news = null;
        if ("Article".equals(source) && parcelable != null) {
            news = (News) parcelable;
            if (news.getEntity() != null) {
                newsEntityName = news.getEntity().getName();
            }
        }

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, SlideShowFragment.getInstance(storeToken, news, medias, index, source, newsEntityName));
        tag(source, parcelable, medias, index, entityName);
    }

    /**
     * Maps the source to a GA screen: Article, People and Photos become Article, Celebrity_Page
     * and Photos, and anything else, null included, becomes News_Classic. position must be a valid
     * index into medias, and a non-null parcelable must be a News because of the cast.
     */
    private void tag(String source, Parcelable parcelable, List<Media> medias, int position, String entityName) {
        String screen = "News_Classic";
        if ("Article".equals(source)) {
            screen = "Article";
        } else if ("People".equals(source)) {
            screen = "Celebrity_Page";
        } else if ("Photos".equals(source)) {
            screen = "Photos";
        }

        ArticleFragment.attachCustomDim(TagManager.ga().event(Category.SLIDESHOW, "Open")
                        .label("Slideshow"),
                (News) parcelable, screen)
                .customDimens(CustomDim.PHOTO_ID, String.valueOf(medias.get(position).getId()))
                .customDimens(CustomDim.PHOTO_FROM, entityName)
                .customDimens(CustomDim.VERTICALDIAPO_GROUP, "Without_Verticaldiapo")
                .tag();

        // Clears the static previousSource shared with ImageFragment after each open event.
        ImageFragment.previousSource = "";
    }

    @Override
    protected boolean forcePortrait() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home triggers onBackPressed, and the item is still passed to the base implementation,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
