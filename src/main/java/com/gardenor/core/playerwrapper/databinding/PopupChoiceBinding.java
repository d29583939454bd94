/*
 * Declares the binding of one choice row: it holds the row's ChoiceItemViewModel, of any item
 * type, and inflates popup_choice through inflate.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.player.vm.ChoiceItemViewModel;
import com.gardenor.core.playerwrapper.R;

/**
 * Binding of the popup_choice layout: one radio row of a choice dialog.
 */
public abstract class PopupChoiceBinding extends ViewDataBinding {
    /**
     * The wildcard type lets rows of any choice list share this binding; null until setVm runs.
     */
    @Bindable
    protected ChoiceItemViewModel<?> mVm;

    protected PopupChoiceBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVm(@Nullable ChoiceItemViewModel<?> vm);

    @Nullable
    public ChoiceItemViewModel<?> getVm() {
        return mVm;
    }

    /**
     * Uses the default binding component; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static PopupChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.popup_choice, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
