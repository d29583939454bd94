/*
 * Implements the folder bottom-sheet binding: it keeps a FolderVM and pushes that view model's
 * folder list into the root LinearLayout through BindingAdapters.setContent. Changes are tracked
 * in a dirty-flag word guarded by synchronized(this). setViewModel and invalidateAll set bits and
 * request a rebind; executeBindings later takes and clears the flags and applies the list. The
 * view model is not observed for field changes, so a new folder list appears only after
 * setViewModel or invalidateAll.
 */
package com.gardenor.puresocle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.mvvm.binding.BindingAdapters;
import com.gardenor.puresocle.ui.viewmodel.folder.FolderVM;

import java.util.List;

public class IncludeBindingFolderBottomSheetBindingImpl extends IncludeBindingFolderBottomSheetBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	@NonNull
	private final LinearLayout mboundLayout;

	/**
	 * Bit 1 marks a new view model and bit 2 a full refresh. The initial -1 is overwritten with 2
	 * by the constructor's invalidateAll call.
	 */
	private long mDirtyFlags = -1L;

	public IncludeBindingFolderBottomSheetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects views into an array with one slot. With no includes and no extra
		// ids, that slot holds only the root.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}

	private IncludeBindingFolderBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0);

		this.mboundLayout = ((LinearLayout)bindings[0]);
		this.mboundLayout.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 2L;
		}
		this.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Variable id 1 is the only one accepted, matching the property id notified in
		// setViewModel. Any other id returns false, so callers can tell it was not applied.
		if (1 == variableId) {
			this.setViewModel((FolderVM)variable);
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void setViewModel(@Nullable FolderVM viewModel) {
		this.mViewModel = viewModel;
		synchronized(this) {
			// OR-ing keeps a pending full refresh: with the flags at 2, setting the model leaves
			// 3.
			this.mDirtyFlags |= 1L;
		}
		this.notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Reading and clearing under one lock means a setViewModel that arrives during this pass
		// sets fresh bits for the next pass instead of being lost.
		synchronized(this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		List viewModelUserFolder = null;

		FolderVM viewModel = this.mViewModel;
		boolean viewModelFolders = (dirtyFlags & 3L) != 0L;
		// Either bit (mask 3) triggers a reload. For example, flags 3 with a non-null model read
		// getFolders(), while a null model leaves the list null and setContent still runs with
		// null.
		if (viewModelFolders && viewModel != null) {
			viewModelUserFolder = viewModel.getFolders();
		}

		if (viewModelFolders) {
			BindingAdapters.setContent(this.mboundLayout, viewModelUserFolder);
		}
	}
}
