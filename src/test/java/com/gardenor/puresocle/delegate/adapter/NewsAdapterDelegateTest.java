/*
 * Checks NewsAdapterDelegate, which maps recycler data to cell view types and binds them. The
 * first test parcels the delegate inside a Bundle and uses the copy read back. That copy maps news
 * to the small news cell, native ads to the AdMob cell and any other object to the insert type,
 * the only one of the three that takes a full line. The second test creates holders from inflated
 * cells and binds a news item, a native ad and a banner view. It checks the texts, the ad view
 * wiring, click forwarding and reparenting. A fake NativeAd supplies fixed texts and a colored
 * icon.
 */
package com.gardenor.puresocle.delegate.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.models.DataContainer;
import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.delegate.adapter.base.AdapterDelegate;
import com.gardenor.puresocle.views.viewholder.admob.AdMobNativeViewHolder;
import com.gardenor.puresocle.views.viewholder.news.SmallNewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsAdapterDelegateTest {

    /** Glide keeps the first screen density it saw; other tests need their own. */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void viewTypesAndFullLinesOfNewsAndInsertsSurviveTheArguments() {
        Bundle arguments = new Bundle();
        // The delegate goes through a Bundle parcel, so the checks below run on a rebuilt copy
        // rather than the original.
        arguments.putParcelable("delegate", new NewsAdapterDelegate());
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The loader is needed to find the delegate's class when the bundle is read.
        read.setClassLoader(NewsAdapterDelegate.class.getClassLoader());
        AdapterDelegate delegate = read.getParcelable("delegate");

        int news = delegate.getDataViewType(new DataContainer(new NewsBase(), true), 0);
        int nativeAd = delegate.getDataViewType(new DataContainer(ad("Casque sans fil"), false), 1);
        // A plain Object is neither news nor a native ad, so it falls to the insert view type.
        int banner = delegate.getDataViewType(new DataContainer(new Object(), false), 2);
        assertEquals(R.layout.cell_news_small, news);
        assertEquals(R.layout.cell_native_admob_ad, nativeAd);
        assertEquals(R.id.easy_insert_view_type, banner);
        assertFalse(delegate.isFullLine(news));
        assertFalse(delegate.isFullLine(nativeAd));
        assertTrue(delegate.isFullLine(banner));
        // container_view_holder is also a full line, even though no data here maps to it.
        assertTrue(delegate.isFullLine(R.id.container_view_holder));
    }

    @Test
    public void cellsAreMadeAndBoundByType() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ConfigManager is initialised before any cell is bound.
        ConfigManager.init(activity.getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(activity);
        NewsAdapterDelegate delegate = new NewsAdapterDelegate();
        // A one-slot array lets the lambda record the clicked view, since a lambda can only
        // capture effectively final locals.
        View[] clicked = new View[1];
        delegate.setOnClickListener(v -> clicked[0] = v);

        View newsCell = inflater.inflate(R.layout.cell_news_small, null, false);
        // The parent is null, and the holder class is chosen from the view type argument alone.
        RecyclerView.ViewHolder newsHolder = delegate.onCreateViewHolder(newsCell, null, R.layout.cell_news_small);
        NewsBase news = new Gson().fromJson("{\"id\":7001,\"title\":\"Un titre\",\"date_published\":1781546400000}", NewsBase.class);
        // News is bound through onBindData, while native ads and banners go through
        // onBindInsertData below.
        delegate.onBindData(newsHolder, news, 0, R.layout.cell_news_small);
        assertTrue(newsHolder instanceof SmallNewsViewHolder);
        assertEquals("Un titre", ((SmallNewsViewHolder) newsHolder).textViewTitle.getText().toString());
        // The click reaches the listener from the cell's root view, so the delegate sets the
        // listener on the item view itself.
        newsCell.performClick();
        assertSame(newsCell, clicked[0]);

        View adCell = inflater.inflate(R.layout.cell_native_admob_ad, null, false);
        RecyclerView.ViewHolder adHolder = delegate.onCreateViewHolder(adCell, null, R.layout.cell_native_admob_ad);
        NativeAd ad = ad("Casque sans fil");
        delegate.onBindInsertData(adHolder, ad, 1, R.layout.cell_native_admob_ad);
        assertTrue(adHolder instanceof AdMobNativeViewHolder);
        TextView title = adCell.findViewById(R.id.title);
        assertEquals("Casque sans fil", title.getText().toString());
        // The date line reads "Sponsorisé - " followed by the fake ad's advertiser.
        assertEquals("Sponsorisé - Audio Shop", ((TextView) adCell.findViewById(R.id.date)).getText().toString());
        assertEquals("Installer", ((TextView) adCell.findViewById(R.id.button_install)).getText().toString());
        // The image view shows the icon drawable from the fake ad, which is a ColorDrawable.
        assertTrue(((ImageView) adCell.findViewById(R.id.image)).getDrawable() instanceof ColorDrawable);
        // The ad is registered on the NativeAdView, and the title view is its headline view.
        assertSame(ad, ((NativeAdView) adCell).getNativeAd());
        assertSame(title, ((NativeAdView) adCell).getHeadlineView());

        FrameLayout frame = new FrameLayout(activity);
        // The banner starts inside another frame. Binding must move it into the holder's frame,
        // because a view can have only one parent.
        FrameLayout former = new FrameLayout(activity);
        View banner = new View(activity);
        former.addView(banner);
        delegate.onBindInsertData(delegate.onCreateViewHolder(frame, null, R.id.easy_insert_view_type), banner, 2, R.id.easy_insert_view_type);
        assertSame(frame, banner.getParent());
    }

    /**
     * The fake returns fixed texts and a colored icon, and null for star rating, images and the
     * icon URI. The binding above is expected to cope with those nulls.
     */
    private static NativeAd ad(String headline) {
        return new NativeAd() {
            @Override public String getHeadline() { return headline; }
            @Override public String getBody() { return "Vingt heures d'autonomie"; }
            @Override public String getCallToAction() { return "Installer"; }
            @Override public String getAdvertiser() { return "Audio Shop"; }
            @Override public Double getStarRating() { return null; }
            @Override public Image getIcon() {
                return new Image() {
                    @Override public Drawable getDrawable() { return new ColorDrawable(0xFF00897B); }
                    @Override public Uri getUri() { return null; }
                };
            }
            @Override public List<Image> getImages() { return null; }
            @Override public void destroy() { }
        };
    }
}
