/*
 * Abstract data binding for the choice dialog with one variable, a ChoiceViewModel of any item
 * type, kept in mVm and read through getVm; the concrete subclass decides how setVm rebinds.
 * inflate builds the binding from choice_fragment with the default binding component.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.player.vm.ChoiceViewModel;
import com.gardenor.core.playerwrapper.R;

/**
 * Binding of the choice_fragment layout: a title, one row per choice, cancel and validate.
 */
public abstract class ChoiceFragmentBinding extends ViewDataBinding {
    @Bindable
    protected ChoiceViewModel<?> mVm;

    protected ChoiceFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVm(@Nullable ChoiceViewModel<?> vm);

    @Nullable
    public ChoiceViewModel<?> getVm() {
        return mVm;
    }

    @NonNull
    public static ChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the caller attaches the returned root itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.choice_fragment, null, false, DataBindingUtil.getDefaultComponent());
    }
}
