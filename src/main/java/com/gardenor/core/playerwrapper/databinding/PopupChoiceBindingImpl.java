/*
 * Binds a single RadioButton, the layout's root, to a ChoiceItemViewModel. A click goes to
 * onClick, and executeBindings writes the title and the checked state. The row's isSelected
 * observable is registered in slot 0, the one slot given to super, so a selection change elsewhere
 * marks this row dirty and rebinds it.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gardenor.core.player.vm.ChoiceItemViewModel;
import com.gardenor.core.playerwrapper.BR;

/**
 * The radio follows the row's isSelected; a click selects the row in its choice view model.
 */
public class PopupChoiceBindingImpl extends PopupChoiceBinding {
    private final RadioButton radio;
    private boolean mDirty;

    public PopupChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // The cast needs the layout's root to be a RadioButton and throws ClassCastException
        // otherwise.
        radio = (RadioButton) root;
        radio.setOnClickListener(v -> { if (mVm != null) mVm.onClick(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable ChoiceItemViewModel<?> vm) {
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
        setVm((ChoiceItemViewModel<?>) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        ChoiceItemViewModel<?> vm = mVm;
        // Registering before the read keeps the row in step with isSelected; a null view model
        // clears the slot and unchecks the radio.
        updateRegistration(0, vm == null ? null : vm.isSelected());
        radio.setText(vm == null ? null : vm.getTitle());
        radio.setChecked(vm != null && vm.isSelected().get());
    }
}
