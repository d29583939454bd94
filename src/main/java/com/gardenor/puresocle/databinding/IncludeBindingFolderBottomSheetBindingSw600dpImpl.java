/*
 * Binds a FolderVM's folder list into a single root LinearLayout through the data binding runtime.
 * The constructor maps the root view, tags it and calls invalidateAll, which sets a dirty bit and
 * requests a rebind; setViewModel sets a second bit the same way. executeBindings later snapshots
 * and clears the dirty flags, reads getFolders from the view model when either bit is set, and
 * passes the list to BindingAdapters.setContent. Each write and read of the dirty flags outside
 * field initialization happens inside synchronized(this), since setters and executeBindings share
 * them.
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

public class IncludeBindingFolderBottomSheetBindingSw600dpImpl extends IncludeBindingFolderBottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;

    public IncludeBindingFolderBottomSheetBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with a count of 1 gathers only the root into bindings[0]; sIncludes and
        // sViewsWithIds are null because no included layouts or id-bearing children are bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private IncludeBindingFolderBottomSheetBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange can always
        // return false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full invalidation bit; together with the view model bit 0x1 it
                // makes up the 0x3 mask that executeBindings tests.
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
        // 1 is the view model variable id
        if (1 == variableId) {
            // The cast throws ClassCastException if the value for id 1 is not a FolderVM.
            setViewModel((FolderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FolderVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps any bit already pending, so an earlier invalidateAll is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable maps to the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then clearing under the lock means a setter that runs during binding sets a
            // fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List folders = null;
        FolderVM viewModel = mViewModel;

        // After construction the flags are 0x2 and after setViewModel 0x3; both give a nonzero
        // result with 0x3, so folders is read.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.folders
                        folders = viewModel.getFolders();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // When the view model is null, folders stays null and setContent receives null.
            BindingAdapters.setContent(this.mboundView0, folders);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
