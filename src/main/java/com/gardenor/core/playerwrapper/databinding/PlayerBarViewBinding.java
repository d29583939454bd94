/*
 * Abstract binding for the player bar: its constructor receives the layout's title area, three
 * PlayerBarTextView texts, close button, player container and progress indicator and exposes them
 * as final public fields, so callers reach them without findViewById. Its one variable is a
 * PlayerBarVM held in mVm; setVm is left to the concrete subclass, and inflate builds that
 * subclass from player_bar_view with the default binding component.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.player.view.PlayerBarTextView;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.core.player.vm.PlayerBarVM;
import com.gardenor.core.playerwrapper.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding of the player_bar_view layout.
 */
public abstract class PlayerBarViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    public final PlayerBarTextView title;
    @NonNull
    public final PlayerBarTextView subtitle;
    @NonNull
    public final PlayerBarTextView postroll;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final PlayerContainerView playerView;
    @NonNull
    public final LinearProgressIndicator progressBar;

    @Bindable
    protected PlayerBarVM mVm;

    protected PlayerBarViewBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout titleLayout,
            PlayerBarTextView title, PlayerBarTextView subtitle, PlayerBarTextView postroll, ImageView closeButton,
            PlayerContainerView playerView, LinearProgressIndicator progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleLayout = titleLayout;
        this.title = title;
        this.subtitle = subtitle;
        this.postroll = postroll;
        this.closeButton = closeButton;
        this.playerView = playerView;
        this.progressBar = progressBar;
    }

    public abstract void setVm(@Nullable PlayerBarVM vm);

    /**
     * Returns mVm, which stays null until a subclass assigns it.
     */
    @Nullable
    public PlayerBarVM getVm() {
        return mVm;
    }

    @NonNull
    public static PlayerBarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.player_bar_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
