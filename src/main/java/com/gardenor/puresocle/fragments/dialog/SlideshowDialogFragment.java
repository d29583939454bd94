/*
 * Builds the end-of-slideshow proposal from its arguments. getInstance packs the store token, the
 * medias, the position, the source and the next article into the fragment's bundle through
 * BundleManager, and onViewCreated reads them back to fill the title, the photo count and the
 * first picture. On "next", the next article's position is looked up in the list stored in
 * ParcelableDataStore under the token and sent as a local article_item_change broadcast.
 * SlideShowActivity is then opened and the dialog dismissed. The binding lives only between
 * onCreateView and onDestroyView.
 */
package com.gardenor.puresocle.fragments.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.data.store.ParcelableDataStore;
import com.gardenor.puresocle.databinding.DialogSlideshowFragmentBinding;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown at the end of a slideshow: proposes the slideshow of the next article of the list stored
 * under the token (its title, first picture and number of pictures). "Next" opens that slideshow
 * in place of the current one and moves the article pager under it to that article.
 */
public class SlideshowDialogFragment extends DialogFragment {

    private DialogSlideshowFragmentBinding mBinding;

    public static SlideshowDialogFragment getInstance(Activity activity, String token, ArrayList<Media> medias, int position, String source, News next) {
        SlideshowDialogFragment fragment = new SlideshowDialogFragment();
        new BundleManager()
                .attachStoreToken(token)
                .attachParcelableList(medias)
                .attachIndex(position)
                .attachSource(source)
                .attachNews(next)
                .into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Black full-screen theme without a title, so the dialog covers the whole window.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialogSlideshowFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BundleManager bundleManager = new BundleManager().from(this);
        final News next = bundleManager.extractNews();
        final ArrayList<Media> medias = bundleManager.extractParcelableList();

        mBinding.title.setText(next.getTitle());
        // The quantity both picks the plural form and fills in its number, e.g. 12 medias.
        mBinding.slideshowCount.setText(getResources().getQuantityString(R.plurals.nb_photos, medias.size(), medias.size()));
        // The picture is loaded only when there is at least one media; otherwise the image view
        // keeps what its layout gives it.
        if (!IterUtil.isEmpty(medias)) {
            Glide.with(this).load(new ResizableImage(medias.get(0).getImage(), ResizableImage.SQUARE)).into(mBinding.image);
        }

        mBinding.nextDiapo.setOnClickListener(v -> {
            String token = bundleManager.extractStoreToken();
            // The stored list is read at click time, under the token taken from the arguments.
            int index = getNewsIndex(ParcelableDataStore.getInstance().getData(token), next);
            // When the article is not in the stored list (-1), no broadcast is sent, but the
            // slideshow still opens.
            if (index >= 0) {
                Intent intent = new Intent("article_item_change");
                intent.putExtra("position", index);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }

            // An article without an entity passes an empty name instead of null.
            String entityName = next.getEntity() != null ? next.getEntity().getName() : "";
            SlideShowActivity.openMe(requireActivity(), token, medias, bundleManager.extractIndex(),
                    bundleManager.extractSource(), next, entityName);
            // Dismissed after the activity is started, so the proposal is removed as the next
            // slideshow opens.
            dismiss();
        });
        mBinding.dismiss.setOnClickListener(v -> dismiss());
    }

    /**
     * Position of the news in the stored list, or -1 when it is not there.
     */
    private static int getNewsIndex(List<Parcelable> list, News news) {
        // Matches by id, not by identity, and skips entries that are not NewsBase while still
        // counting them. For example, with news 7, a non-news entry and news 9, an id of 9 gives
        // index 2.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof NewsBase && ((NewsBase) list.get(i)).getId() == news.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call so the binding does not hold views past the view's
        // lifetime.
        mBinding = null;
        super.onDestroyView();
    }
}
