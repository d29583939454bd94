/*
 * Binds the post-roll card to a PlayerVM. The constructor finds the thumbnail, title and countdown
 * views and routes the clicks. executeBindings reads four LiveData, slots 0 to 3 under the count
 * of 4 given to super, into the card. The ViewKt helpers get the values as read, null included.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.gardenor.core.player.extension.ViewKt;
import com.gardenor.core.player.vm.PlayerVM;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

/**
 * The card shows while the view model holds a post-roll video; a click on it or on its close
 * button goes to the view model.
 */
public class PlayerPostRollPreviewBindingImpl extends PlayerPostRollPreviewBinding {
    private final ImageView thumb;
    private final TextView title;
    private final TextView countdown;
    private boolean mDirty;

    public PlayerPostRollPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        thumb = root.findViewById(R.id.postRollThumb);
        title = root.findViewById(R.id.postRollTitle);
        countdown = root.findViewById(R.id.postRollCountdown);
        // Clicks on the card and on its close button read mVm when they happen, so they do nothing
        // while no view model is set.
        root.setOnClickListener(v -> { if (mVm != null) mVm.onClickPostRollPreview(); });
        root.findViewById(R.id.postRollClose).setOnClickListener(v -> { if (mVm != null) mVm.onClosePostRollPreview(); });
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

    /**
     * A change in any registered slot marks the card dirty and, by returning true, asks the base
     * class for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
    }

    /**
     * Registration comes before the read, so a later value triggers onFieldChange; a null LiveData
     * empties the slot and gives null.
     */
    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data == null ? null : data.getValue();
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        PlayerVM vm = mVm;
        ViewKt.toggleGone(getRoot(), observe(0, vm == null ? null : vm.getPostRollVideo()));
        ViewKt.image(thumb, observe(1, vm == null ? null : vm.getPostRollThumb()));
        title.setText(observe(2, vm == null ? null : vm.getPostRollVideoTitle()));
        countdown.setText(observe(3, vm == null ? null : vm.getPostRollPreviewTitle()));
    }
}
