/*
 * Declares the video list's binding: the RecyclerView that other code fills, and the bound
 * PlayerVM, whose setter the subclass supplies.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.player.vm.PlayerVM;

/**
 * Binding of the player_video_list layout, included by player_fragment.
 */
public abstract class PlayerVideoListBinding extends ViewDataBinding {
    /**
     * Set once from the constructor argument; the subclass only shows or hides the view around it
     * and never touches its content.
     */
    @NonNull
    public final RecyclerView recycler;

    @Bindable
    protected PlayerVM mVm;

    protected PlayerVideoListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recycler) {
        super(bindingComponent, root, localFieldCount);
        this.recycler = recycler;
    }

    public abstract void setVm(@Nullable PlayerVM vm);

    @Nullable
    public PlayerVM getVm() {
        return mVm;
    }
}
