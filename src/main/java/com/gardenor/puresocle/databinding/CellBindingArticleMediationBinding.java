/*
 * Base binding for a mediation ad cell. It keeps handles to six views of
 * cell_binding_article_mediation (texts, a media view and rating stars) and a MediationAdItemVM,
 * which subclasses store through setViewModel. Three static factories take a binding component and
 * are deprecated. The other three pass DataBindingUtil.getDefaultComponent() to them, so every
 * path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM;
import com.gardenor.util.view.font.FontTextView;
import com.google.android.gms.ads.formats.MediaView;

/**
 * Written by hand in place of the class the data binding compiler generates: base of the
 * binding of the cell_binding_article_mediation layout, with its views that have an id and its view model.
 */
public abstract class CellBindingArticleMediationBinding extends ViewDataBinding {

    public final FontTextView body;
    public final FontTextView buttonInstall;
    public final MediaView image;
    public final RatingBar noteStars;
    public final FontTextView sponso;
    public final FontTextView title;

    @Bindable
    protected MediationAdItemVM mViewModel;

    protected CellBindingArticleMediationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FontTextView body
        , FontTextView buttonInstall
        , MediaView image
        , RatingBar noteStars
        , FontTextView sponso
        , FontTextView title
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.body = body;
        this.buttonInstall = buttonInstall;
        this.image = image;
        this.noteStars = noteStars;
        this.sponso = sponso;
        this.title = title;
    }

    public abstract void setViewModel(@Nullable MediationAdItemVM viewModel);

    @Nullable
    public MediationAdItemVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellBindingArticleMediationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which is null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingArticleMediationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root. Either way, the returned
        // binding wraps the layout's own root.
        return ViewDataBinding.<CellBindingArticleMediationBinding>inflateInternal(inflater, R.layout.cell_binding_article_mediation, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellBindingArticleMediationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingArticleMediationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no root, nothing is attached and the root's XML layout params are not applied.
        return ViewDataBinding.<CellBindingArticleMediationBinding>inflateInternal(inflater, R.layout.cell_binding_article_mediation, null, false, bindingComponent);
    }

    @NonNull
    public static CellBindingArticleMediationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingArticleMediationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of a cell_binding_article_mediation view. The cast to this
        // abstract type holds whichever subclass the library built for it.
        return (CellBindingArticleMediationBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.cell_binding_article_mediation);
    }
}
