/*
 * Abstract base for bindings of the folder cell layout. It holds the bindable FolderVM field that
 * subclasses assign in setViewModel and offers static inflate and bind entry points. Overloads
 * without a component pass DataBindingUtil's default component on to the deprecated overloads.
 * Those go through ViewDataBinding with R.layout.cell_binding_folder and cast the returned binding
 * to this type.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.folder.FolderVM;

public abstract class CellBindingFolderBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected FolderVM mViewModel;

    protected CellBindingFolderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // The local field count is passed straight through; subclasses that watch no observable
        // fields pass 0.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the value in mViewModel, which getViewModel returns, and schedule a
     * rebind.
     */
    public abstract void setViewModel(@Nullable FolderVM viewModel);
    @Nullable
    public FolderVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellBindingFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; attachToRoot decides whether the inflated layout is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CellBindingFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CellBindingFolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cell_binding_folder, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CellBindingFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CellBindingFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and no attaching, so the binding's root stays detached until the caller adds
        // it somewhere.
        return (CellBindingFolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cell_binding_folder, null, false, bindingComponent);
    }
    @NonNull
    public static CellBindingFolderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CellBindingFolderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that already exists instead of inflating a new one.
        return (CellBindingFolderBinding)bind(bindingComponent, view, R.layout.cell_binding_folder);
    }

}
