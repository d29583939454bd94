/*
 * Binds the video list's visibility to a PlayerVM. executeBindings reads two LiveData flags, in
 * slots 0 and 1 under the count of 2 given to super. setVm or a change of either flag marks the
 * binding dirty and requests a rebind. It sets no listeners.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.gardenor.core.player.vm.PlayerVM;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

/**
 * The list shows in dedicated mode when the player has a video list.
 */
public class PlayerVideoListBindingImpl extends PlayerVideoListBinding {
    private boolean mDirty;

    public PlayerVideoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2, root.findViewById(R.id.recycler));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable PlayerVM vm) {
        mVm = vm;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.vm) return false;
        setVm((PlayerVM) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
    }

    /**
     * Registers before reading, so either flag changing later rebinds; a null LiveData clears the
     * slot.
     */
    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data == null ? null : data.getValue();
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        PlayerVM vm = mVm;
        Boolean activated = observe(0, vm == null ? null : vm.getVideoListActivated());
        Boolean dedicated = observe(1, vm == null ? null : vm.getDedicatedMode());
        // Both flags must be TRUE; a null from a missing view model or an unset LiveData hides the
        // list. For example, activated true and dedicated false give GONE.
        getRoot().setVisibility(Boolean.TRUE.equals(activated) && Boolean.TRUE.equals(dedicated) ? View.VISIBLE : View.GONE);
    }
}
