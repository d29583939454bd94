/*
 * Abstract data binding base for the native ad cell layout. It exposes five views (install button,
 * date, image, native ad container and title) as final fields, along with the bindable
 * MediationAdItemVM that subclasses set in setViewModel. The static inflate and bind overloads
 * without a component use DataBindingUtil's default one and delegate to the deprecated overloads.
 * Those inflate or bind R.layout.cell_native_admob_ad through ViewDataBinding and cast the result.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM;
import com.gardenor.util.view.font.FontButton;
import com.gardenor.util.view.font.FontTextView;

public abstract class CellNativeAdmobAdBinding extends ViewDataBinding {

    @NonNull
    public final FontButton buttonInstall;

    @NonNull
    public final FontTextView date;

    @NonNull
    public final ImageView image;

    @NonNull
    public final NativeAdView smallNewsContainer;

    @NonNull
    public final FontTextView title;

    // variables
    @Bindable
    protected MediationAdItemVM mViewModel;

    protected CellNativeAdmobAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FontButton buttonInstall, FontTextView date, ImageView image, NativeAdView smallNewsContainer,
            FontTextView title
    ) {
        // The superclass is set up first; then the view references the subclass pulled from the
        // layout are stored, and they cannot change afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonInstall = buttonInstall;
        this.date = date;
        this.image = image;
        this.smallNewsContainer = smallNewsContainer;
        this.title = title;
    }
    /**
     * Implementations assign mViewModel, which is the field getViewModel returns.
     */
    public abstract void setViewModel(@Nullable MediationAdItemVM viewModel);
    @Nullable
    public MediationAdItemVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellNativeAdmobAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The default component is fetched on each call and handed to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellNativeAdmobAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // root may be null; attachToRoot decides whether the new layout is added to it.
        return (CellNativeAdmobAdBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cell_native_admob_ad, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellNativeAdmobAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellNativeAdmobAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // The layout is inflated with no parent and attach false, so the caller must place the
        // returned root.
        return (CellNativeAdmobAdBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cell_native_admob_ad, null, false, bindingComponent);
    }

    @NonNull
    public static CellNativeAdmobAdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellNativeAdmobAdBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that already exists instead of inflating, casting the result to this type.
        return (CellNativeAdmobAdBinding)bind(bindingComponent, view, R.layout.cell_native_admob_ad);
    }

}
