/*
 * Keeps the player bar's views in step with a PlayerBarVM. The constructor wires the clicks and
 * schedules a first bind. setVm and any LiveData change mark the binding dirty and request a
 * rebind, and executeBindings then reads each LiveData of the view model into a view. Each
 * LiveData sits in its own slot, 0 to 4, under the count of 5 handed to the superclass. Those
 * LiveData are only observed while a lifecycle owner is set on the binding.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.gardenor.core.player.vm.PlayerBarVM;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

/**
 * Titles and progress colour come from the view model; a click on the titles or on the close
 * button goes to it.
 */
public class PlayerBarViewBindingImpl extends PlayerBarViewBinding {
    /**
     * True from any invalidation until executeBindings starts; hasPendingBindings reports it.
     */
    private boolean mDirty;

    public PlayerBarViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5, root.findViewById(R.id.titleLayout), root.findViewById(R.id.title),
                root.findViewById(R.id.subtitle), root.findViewById(R.id.postroll), root.findViewById(R.id.closeButton),
                root.findViewById(R.id.playerView), root.findViewById(R.id.progressBar));
        // The listeners read mVm at click time, so they follow a later setVm and do nothing while
        // it is null.
        titleLayout.setOnClickListener(v -> { if (mVm != null) mVm.onBarClick(); });
        closeButton.setOnClickListener(v -> { if (mVm != null) mVm.onCloseBar(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable PlayerBarVM vm) {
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
        setVm((PlayerBarVM) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
    }

    /**
     * Registers the LiveData in its slot before reading it, so a later change calls onFieldChange
     * and rebinds; a null LiveData clears the slot and yields null.
     */
    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data == null ? null : data.getValue();
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        PlayerBarVM vm = mVm;
        title.setText(observe(0, vm == null ? null : vm.getTitle()));
        Integer maxLines = observe(1, vm == null ? null : vm.getTitleMaxLines());
        // A null value leaves the title's previous max lines in place, for example while the
        // LiveData holds no value yet; the same holds for the colour below.
        if (maxLines != null) title.setMaxLines(maxLines);
        subtitle.setText(observe(2, vm == null ? null : vm.getSubTitle()));
        postroll.setText(observe(3, vm == null ? null : vm.getPostRollPreviewTitle()));
        Integer color = observe(4, vm == null ? null : vm.getProgressBarColor());
        if (color != null) progressBar.setIndicatorColor(color);
    }
}
