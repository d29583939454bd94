/*
 * Binds a FolderVM to a folder cell layout whose root LinearLayout shows or hides with
 * showFolders() and whose inner LinearLayout takes the list of folder views. Any change, whether a
 * new view model or a full invalidation, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings consumes those bits atomically, reads the two values once and passes them to
 * BindingAdapters.
 */
package com.gardenor.puresocle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gardenor.puresocle.mvvm.binding.BindingAdapters;
import com.gardenor.puresocle.ui.viewmodel.folder.FolderVM;

import java.util.List;

public class CellBindingFolderBindingSw600dpImpl extends CellBindingFolderBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    // state
    private long mDirtyFlags = -1L;

    public CellBindingFolderBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has two entries: 0 for the root LinearLayout and 1 for the inner
        // container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CellBindingFolderBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This is called last so that the first binding pass finds both views already in their
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites the -1L start value with 0x2. Any nonzero bit under 0x3 makes
            // executeBindings push both values again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this binding takes; others return false and leave the
        // state as it was.
        if (1 == variableId) {
            setViewModel((FolderVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FolderVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // The OR preserves a full-rebind bit that may still be pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking the flags and zeroing them in one synchronized block keeps a concurrent
            // setter's bits for the following pass.
            mDirtyFlags = 0;
        }
        final FolderVM viewModel = mViewModel;
        boolean viewModelShowFolders = false;
        List<View> viewModelFolders = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // When the view model is null, the defaults stay: showFolders is false and the
                // folder list is null.
                if (viewModel != null) {
                    // read viewModel.folders
                    viewModelFolders = viewModel.getFolders();
                    // read viewModel.showFolders()
                    viewModelShowFolders = viewModel.showFolders();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both adapters get values read from the one local viewModel, so they cannot disagree
            // mid-pass.
            BindingAdapters.visible(this.mboundView0, viewModelShowFolders);
            BindingAdapters.setContent(this.mboundView1, viewModelFolders);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
