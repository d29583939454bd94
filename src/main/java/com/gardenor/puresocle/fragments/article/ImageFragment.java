/*
 * Shows one media of an article's inline slideshow as an image on black, with a play icon on top
 * for video medias, and opens the slideshow screen when tapped. Its arguments are a media index
 * and a pager view id kept in the fragment bundle. Both onCreateView and onClick ask the parent
 * fragment, through ArticleGetterInterface, for the media list tied to that id, so hosted anywhere
 * else the fragment draws an empty frame and never opens anything. The static previousSource is
 * written by PagerFragment on article swipes and handed to the slideshow as its origin.
 */
package com.gardenor.puresocle.fragments.article;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.fragments.article.interfaces.ArticleGetterInterface;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

public class ImageFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Shared by every instance and read only at click time, so a tap reports whatever value was
     * last assigned; it starts empty.
     */
    public static String previousSource = "";

    // =====================================================================================================================
    // Factory
    // =====================================================================================================================
    public static Fragment getInstance(String target, int index, int id)
    {
        ImageFragment fragment = new ImageFragment();
        // The index selects the media inside the list, and the id is the view id of the inline
        // slideshow pager whose medias the parent returns.
        new BundleManager()
                .attachIndex(index)
                .attachId(id)
                .attachTarget(target)
                .into(fragment);
        return fragment;
    }


    // =====================================================================================================================
    // View management
    // =====================================================================================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Extract required info
        BundleManager b = new BundleManager().from(this);
        // Null when there is no parent fragment or the parent does not implement
        // ArticleGetterInterface.
        ArrayList<Media> medias = getMedias();

        // Prepare location and view to return
        final Media media;
        // The frame is returned in every case, so the pager always gets a page; with no medias it
        // stays blank and has no click listener.
        FrameLayout frame = new FrameLayout(inflater.getContext());

        if (!IterUtil.isEmpty(medias))
        {
            // Get image url and create imageview
            media = medias.get(b.extractIndex());
            // The stored index picks the media, for example index 2 of a list of five shows the
            // third one.
            ImageView image = new ImageView(inflater.getContext());
            // FIT_CENTER keeps the aspect ratio, so the spare area shows the placeholder
            // background set below, with black around the view.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frame.addView(image);
            frame.setBackgroundColor(Color.BLACK);
            image.setBackgroundResource(R.drawable.placeholder_light_medium);

            // Set image in view
            Glide.with(this).asBitmap().load(new ResizableImage(media.getImage(), ResizableImage.SQUARE)).into(image);

            // Both direct and embedded videos get the play icon; it is added after the image, so
            // the FrameLayout draws it on top, centered.
            if(media.isVideo() || media.isVideoEmbed())
            {
                ImageView imageVideo = new ImageView(inflater.getContext());
                imageVideo.setScaleType(ImageView.ScaleType.CENTER);
                imageVideo.setImageResource(R.drawable.bt_video_play);
                frame.addView(imageVideo);
            }

            // Only set when there is a media, so taps on an empty frame do nothing.
            frame.setOnClickListener(this);
        }

        return frame;
    }

    /**
     * Narrows the stored id to an int and passes it to the parent, which returns the medias of
     * that slideshow pager; otherwise returns null.
     */
    private ArrayList<Media> getMedias()
    {
        int viewPagerId = (int) new BundleManager().from(this).extractId();
        if (getParentFragment() != null && getParentFragment() instanceof ArticleGetterInterface)
        {
            return ((ArticleGetterInterface) getParentFragment()).getMedias(viewPagerId);
        }
        return null;
    }


    // =====================================================================================================================
    // Actions
    // =====================================================================================================================
    @Override
    public void onClick(View v)
    {
        // Skips taps once detached, since getActivity() is used below and would be null then.
        if(isAdded())
        {
            BundleManager b = new BundleManager().from(this);
            ArrayList<Media> medias = null;
            News news = null;
            if (getParentFragment() != null && getParentFragment() instanceof ArticleGetterInterface)
            {
                news = ((ArticleGetterInterface) getParentFragment()).getNews();
                medias = getMedias();
            }

            if (IterUtil.isEmpty(medias)) return;

            // The store token comes from the hosting activity's intent, not from this fragment's
            // bundle.
            BundleManager bundleManager = new BundleManager().from(getActivity().getIntent());

            // Passing the tapped media's index opens the slideshow on the same picture, labelled
            // as coming from an article with the last recorded source.
            SlideShowActivity.openMe(getActivity(), bundleManager.extractStoreToken(), medias, b.extractIndex(), "Article", news, previousSource);
        }
    }
}
