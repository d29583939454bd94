/*
 * Holds typed references to the large native ad layout's install button, date text, media view and
 * title, with a NativeAdView as root. inflate creates the layout and hands it to bind, which looks
 * up each child by id and throws on the first one not found. An instance therefore always has all
 * four views set.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontButton;
import com.gardenor.util.view.font.FontTextView;

public final class CellNativeAdmobLargeAdBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final FontButton buttonInstall;

    @NonNull
    public final FontTextView date;

    @NonNull
    public final MediaView image;

    @NonNull
    public final FontTextView title;

    private CellNativeAdmobLargeAdBinding(@NonNull NativeAdView rootView, @NonNull FontButton buttonInstall,
            @NonNull FontTextView date, @NonNull MediaView image, @NonNull FontTextView title) {
        this.rootView = rootView;
        this.buttonInstall = buttonInstall;
        this.date = date;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static CellNativeAdmobLargeAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to inflate only so the root's layout params are built; attaching is
     * done separately with addView, so attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static CellNativeAdmobLargeAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_native_admob_large_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order button_install, date, image, title, so when several are absent the
     * message names the earliest. A root that is not a NativeAdView fails with ClassCastException
     * at the cast.
     */
    @NonNull
    public static CellNativeAdmobLargeAdBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.button_install;
            FontButton buttonInstall = ViewBindings.findChildViewById(rootView, id);
            if (buttonInstall == null) {
                break missingId;
            }

            id = R.id.date;
            FontTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.image;
            MediaView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title;
            FontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all four lookups returned a view.
            return new CellNativeAdmobLargeAdBinding((NativeAdView) rootView, buttonInstall, date, image,
                    title);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
