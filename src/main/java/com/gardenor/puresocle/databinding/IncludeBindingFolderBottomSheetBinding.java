/*
 * Declares the data binding type for the include_binding_folder_bottom_sheet layout, which takes a
 * FolderVM as its variable. The static inflate and bind methods funnel into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, then cast the
 * result to this type. Each uses DataBindingUtil's default component unless one is given. The
 * concrete subclass supplies setViewModel and the binding logic; this class only stores the view
 * model for getViewModel to return.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.folder.FolderVM;

public abstract class IncludeBindingFolderBottomSheetBinding extends ViewDataBinding {
	/**
	 * Written by the subclass's setViewModel and read back by getViewModel; null until a view
	 * model is set.
	 */
	protected FolderVM mViewModel;

	@NonNull
	public static IncludeBindingFolderBottomSheetBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
		// Uses the default component. With a null root and attachToRoot false, the layout comes
		// back unattached.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static IncludeBindingFolderBottomSheetBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (IncludeBindingFolderBottomSheetBinding)inflateInternal(inflater, R.layout.include_binding_folder_bottom_sheet, root, attachToRoot, component);
	}

	@NonNull
	public static IncludeBindingFolderBottomSheetBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static IncludeBindingFolderBottomSheetBinding inflate(@NonNull final LayoutInflater inflater, @Nullable Object component) {
		// Passes a null root and no attach, so the returned view has no parent until the caller
		// adds it.
		return (IncludeBindingFolderBottomSheetBinding)inflateInternal(inflater, R.layout.include_binding_folder_bottom_sheet, null, false, component);
	}

	@NonNull
	public static IncludeBindingFolderBottomSheetBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static IncludeBindingFolderBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
		// The layout id tells data binding which binding to build for the view; the result is then
		// cast to this abstract type.
		return (IncludeBindingFolderBottomSheetBinding)bind(component, view, R.layout.include_binding_folder_bottom_sheet);
	}

	@Nullable
	public FolderVM getViewModel() {
		return mViewModel;
	}
	public abstract void setViewModel(@Nullable FolderVM viewModel);

	/**
	 * _localFieldCount tells the superclass how many observable fields to track; the subclass
	 * shown passes 0.
	 */
	protected IncludeBindingFolderBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
