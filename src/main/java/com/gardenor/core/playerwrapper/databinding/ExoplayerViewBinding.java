/*
 * Abstract binding that exposes the layout's StyledPlayerView as the public player field; inflate
 * builds the concrete binding from exoplayer_view with the default binding component, attaching it
 * to the given parent only when attachToRoot is true.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.playerwrapper.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Binding of the exoplayer_view layout: the player view alone, with no variable.
 */
public abstract class ExoplayerViewBinding extends ViewDataBinding {
    @NonNull
    public final StyledPlayerView player;

    /**
     * The subclass passes the player in, taking it from the layout's root view.
     */
    protected ExoplayerViewBinding(Object bindingComponent, View root, int localFieldCount, StyledPlayerView player) {
        super(bindingComponent, root, localFieldCount);
        this.player = player;
    }

    @NonNull
    public static ExoplayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.exoplayer_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
