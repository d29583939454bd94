/*
 * Declares the player screen's binding: the views and included bindings that other code reaches
 * directly, the bound PlayerVM, and inflate, which builds the binding for the player_fragment
 * layout. The included controls, post-roll preview and video list each keep their own binding and
 * their own view model reference, and the subclass hands the view model on to them.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.player.vm.PlayerVM;
import com.gardenor.core.playerwrapper.R;

/**
 * Binding of the player_fragment layout: the player view's container, the cover, the embedded
 * buttons and the included controls, post-roll preview and video list.
 */
public abstract class PlayerFragmentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout playerContainer;
    @NonNull
    public final ImageView coverOverlay;
    @NonNull
    public final PlayerControlsBinding playerControls;
    @NonNull
    public final PlayerPostRollPreviewBinding postRollPreview;
    @NonNull
    public final PlayerVideoListBinding videoList;

    /**
     * Null until setVm runs; getVm returns it as is.
     */
    @Bindable
    protected PlayerVM mVm;

    protected PlayerFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout playerContainer, ImageView coverOverlay, PlayerControlsBinding playerControls,
            PlayerPostRollPreviewBinding postRollPreview, PlayerVideoListBinding videoList) {
        super(bindingComponent, root, localFieldCount);
        this.playerContainer = playerContainer;
        this.coverOverlay = coverOverlay;
        this.playerControls = playerControls;
        this.postRollPreview = postRollPreview;
        this.videoList = videoList;
    }

    public abstract void setVm(@Nullable PlayerVM vm);

    @Nullable
    public PlayerVM getVm() {
        return mVm;
    }

    /**
     * inflateInternal inflates player_fragment with the default binding component; root and
     * attachToRoot act as in LayoutInflater.inflate.
     */
    @NonNull
    public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.player_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
