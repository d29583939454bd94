package com.gardenor.puresocle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Written by hand in place of the class the data binding compiler generates: binding of the
 * default cell_binding_flash_info layout, which holds the same bound views as the sw600dp-land one.
 */
public class CellBindingFlashInfoBindingImpl extends CellBindingFlashInfoBindingSw600dpLandImpl {

    public CellBindingFlashInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
