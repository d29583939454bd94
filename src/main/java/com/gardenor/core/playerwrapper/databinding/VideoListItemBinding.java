/*
 * Declares the binding of one video row: it holds the row's VideoCellVM and inflates
 * video_list_item through inflate, which uses the default binding component.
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

import com.gardenor.core.player.vm.VideoCellVM;
import com.gardenor.core.playerwrapper.R;

/**
 * Binding of the video_list_item layout: one video of the player's list.
 */
public abstract class VideoListItemBinding extends ViewDataBinding {
    /**
     * Null until setVm runs; each setVm replaces it and marks the row for a rebind.
     */
    @Bindable
    protected VideoCellVM mVm;

    protected VideoListItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVm(@Nullable VideoCellVM vm);

    @Nullable
    public VideoCellVM getVm() {
        return mVm;
    }

    /**
     * root and attachToRoot behave as in LayoutInflater.inflate.
     */
    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.video_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
