/*
 * Binding that finds the title and choices views once, wires the validate and cancel clicks to
 * whatever view model is current, and tracks one dirty flag. Setting a view model or calling
 * invalidateAll marks it dirty and requests a rebind; executeBindings then clears the flag and
 * writes the title and row view models through setChoices. Changes inside the view model are not
 * observed, since onFieldChange reports none, so the views refresh only when invalidated.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gardenor.core.player.ChoiceDialogFragmentKt;
import com.gardenor.core.player.vm.ChoiceViewModel;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

/**
 * The rows are added once per view model set.
 */
public class ChoiceFragmentBindingImpl extends ChoiceFragmentBinding {
    private final TextView title;
    private final LinearLayout choices;
    private boolean mDirty;

    public ChoiceFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.choiceTitle);
        choices = root.findViewById(R.id.choices);
        // The lambdas read mVm at click time, so a later setVm takes effect without rewiring, and
        // a click with no view model does nothing.
        root.findViewById(R.id.choiceValidate).setOnClickListener(v -> { if (mVm != null) mVm.validate(); });
        root.findViewById(R.id.choiceCancel).setOnClickListener(v -> { if (mVm != null) mVm.close(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable ChoiceViewModel<?> vm) {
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
        setVm((ChoiceViewModel<?>) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        ChoiceViewModel<?> vm = mVm;
        if (vm == null) return;
        title.setText(vm.getTitle());
        ChoiceDialogFragmentKt.setChoices(choices, vm.getChoicesViewModels());
    }
}
