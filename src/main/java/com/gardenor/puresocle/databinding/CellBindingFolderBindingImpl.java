/*
 * Binds a FolderVM to a folder cell built from two LinearLayouts. The outer one's visibility
 * follows showFolders(), and the inner one receives the view model's list of folder views.
 * setViewModel and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears the bits under the lock and applies both values in one pass.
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

public class CellBindingFolderBindingImpl extends CellBindingFolderBinding {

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

    public CellBindingFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the outer LinearLayout at the root and index 1 the inner one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CellBindingFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This runs after both view fields are assigned, because the first executeBindings writes
        // to both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 marks a full rebind. executeBindings tests only the mask 0x3, so this bit and
            // the view model bit trigger the same work here.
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
        // Only id 1 is handled; any other id returns false, and a non-FolderVM under id 1 fails
        // the cast.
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
            // The OR keeps a pending 0x2 from invalidateAll rather than replacing it.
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
            // Snapshot and reset happen under one lock, so a setViewModel that runs during this
            // pass sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final FolderVM viewModel = mViewModel;
        boolean viewModelShowFolders = false;
        List<View> viewModelFolders = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null view model leaves showFolders false and the list null, so visible
                // receives false and setContent receives null.
                if (viewModel != null) {
                    // read viewModel.folders
                    viewModelFolders = viewModel.getFolders();
                    // read viewModel.showFolders()
                    viewModelShowFolders = viewModel.showFolders();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Visibility is applied before content, both from the same snapshot of the view model.
            BindingAdapters.visible(this.mboundView0, viewModelShowFolders);
            BindingAdapters.setContent(this.mboundView1, viewModelFolders);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
