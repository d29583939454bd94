/*
 * Declares the dedicated controls' binding: it exposes the media route button and the seek bar,
 * which other code reaches directly, and the PlayerVM being bound. setVm is left to the subclass,
 * which stores mVm and rebinds.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import com.gardenor.core.player.vm.PlayerVM;

/**
 * Binding of the player_controls layout: the controls of the dedicated mode, included by
 * player_fragment.
 */
public abstract class PlayerControlsBinding extends ViewDataBinding {
    @NonNull
    public final MediaRouteButton mediaRouteButton;
    @NonNull
    public final SeekBar controlsSeekbar;

    /**
     * Null until setVm runs; getVm returns it as is.
     */
    @Bindable
    protected PlayerVM mVm;

    protected PlayerControlsBinding(Object bindingComponent, View root, int localFieldCount,
            MediaRouteButton mediaRouteButton, SeekBar controlsSeekbar) {
        super(bindingComponent, root, localFieldCount);
        this.mediaRouteButton = mediaRouteButton;
        this.controlsSeekbar = controlsSeekbar;
    }

    public abstract void setVm(@Nullable PlayerVM vm);

    @Nullable
    public PlayerVM getVm() {
        return mVm;
    }
}
