/*
 * Base binding for a flash info cell. It holds typed handles to the main image, the clock image
 * and the title of cell_binding_flash_info, and a FlashInfoVM field that the subclass's
 * setViewModel stores into. The non-deprecated inflate and bind methods supply DataBindingUtil's
 * default component and defer to the deprecated overloads, which give ViewDataBinding this layout
 * id.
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

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.flashinfo.FlashInfoVM;
import com.gardenor.util.view.font.FontTextView;

/**
 * Written by hand in place of the class the data binding compiler generates: base of the
 * binding of the cell_binding_flash_info layout, with its views that have an id and its view model.
 */
public abstract class CellBindingFlashInfoBinding extends ViewDataBinding {

    public final ImageView image;
    public final ImageView imageClock;
    public final FontTextView title;

    @Bindable
    protected FlashInfoVM mViewModel;

    protected CellBindingFlashInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , ImageView imageClock
        , FontTextView title
    ) {
        // _localFieldCount is how many observable fields the subclass will watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.imageClock = imageClock;
        this.title = title;
    }

    public abstract void setViewModel(@Nullable FlashInfoVM viewModel);

    @Nullable
    public FlashInfoVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellBindingFlashInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when none was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingFlashInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view joins root. The binding always wraps the
        // layout's own root view.
        return ViewDataBinding.<CellBindingFlashInfoBinding>inflateInternal(inflater, R.layout.cell_binding_flash_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellBindingFlashInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingFlashInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes no root, so the view stays detached and its XML layout params are not applied.
        return ViewDataBinding.<CellBindingFlashInfoBinding>inflateInternal(inflater, R.layout.cell_binding_flash_info, null, false, bindingComponent);
    }

    @NonNull
    public static CellBindingFlashInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingFlashInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from cell_binding_flash_info. The cast holds the concrete binding the
        // library built for that layout.
        return (CellBindingFlashInfoBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.cell_binding_flash_info);
    }
}
