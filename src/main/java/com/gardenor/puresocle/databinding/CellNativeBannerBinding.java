/*
 * Wraps the native banner cell layout, whose FrameLayout root is the only view the binding holds.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardenor.puresocle.R;

public final class CellNativeBannerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private CellNativeBannerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellNativeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach off and then calls addView on the parent if asked, so attachToParent
     * true needs a non-null parent.
     */
    @NonNull
    public static CellNativeBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_native_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellNativeBannerBinding bind(@NonNull View rootView) {
        // There are no child lookups to fail first, so a null root is reported here; a root that
        // is not a FrameLayout throws ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CellNativeBannerBinding((FrameLayout) rootView);
    }
}
