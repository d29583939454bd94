/*
 * Holds the small smart native cell's date, image and title views under a ForegroundLinearLayout
 * root, which is also exposed as smallNewsContainer. inflate builds the layout and passes it to
 * bind, which looks up the children by id and throws on the first one missing, so an instance
 * always has every view.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.ForegroundLinearLayout;
import com.gardenor.util.view.font.FontTextView;

public final class CellNativeSmartSmallBinding implements ViewBinding {
    @NonNull
    private final ForegroundLinearLayout rootView;

    @NonNull
    public final FontTextView date;

    @NonNull
    public final ImageView image;

    /**
     * Same object as the root view; bind assigns it from rootView without a lookup.
     */
    @NonNull
    public final ForegroundLinearLayout smallNewsContainer;

    @NonNull
    public final FontTextView title;

    private CellNativeSmartSmallBinding(@NonNull ForegroundLinearLayout rootView,
            @NonNull FontTextView date, @NonNull ImageView image,
            @NonNull ForegroundLinearLayout smallNewsContainer, @NonNull FontTextView title) {
        this.rootView = rootView;
        this.date = date;
        this.image = image;
        this.smallNewsContainer = smallNewsContainer;
        this.title = title;
    }

    @Override
    @NonNull
    public ForegroundLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellNativeSmartSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params for the root; with attachToParent true it must be
     * non-null because addView is called on it.
     */
    @NonNull
    public static CellNativeSmartSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_native_smart_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order date, image, title decides which id the message names when several are missing;
     * for example, with image and title both absent it names image.
     */
    @NonNull
    public static CellNativeSmartSmallBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.date;
            FontTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root doubles as the container, so no lookup is made and id is left at the image
            // id; only the cast can fail here.
            ForegroundLinearLayout smallNewsContainer = (ForegroundLinearLayout) rootView;

            id = R.id.title;
            FontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new CellNativeSmartSmallBinding((ForegroundLinearLayout) rootView, date, image,
                    smallNewsContainer, title);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
