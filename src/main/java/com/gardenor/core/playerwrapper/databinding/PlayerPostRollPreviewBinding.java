/*
 * Declares the post-roll card's binding: it exposes no views, only the bound PlayerVM, whose
 * setter the subclass supplies.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.player.vm.PlayerVM;

/**
 * Binding of the player_post_roll_preview layout: the card announcing the next post-roll, included
 * by player_fragment.
 */
public abstract class PlayerPostRollPreviewBinding extends ViewDataBinding {
    /**
     * Null until setVm runs; getVm returns it as is.
     */
    @Bindable
    protected PlayerVM mVm;

    protected PlayerPostRollPreviewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVm(@Nullable PlayerVM vm);

    @Nullable
    public PlayerVM getVm() {
        return mVm;
    }
}
