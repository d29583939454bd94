/*
 * Binds the dedicated-mode controls to a PlayerVM. The constructor looks up the views the base
 * class doesn't hold and routes five buttons to the view model. executeBindings reads eight
 * LiveData into the views, one slot each from 0 to 7, matching the count of 8 given to super.
 * setVm, LiveData changes and invalidateAll all go through mDirty and requestRebind, so the views
 * refresh on the next bind pass.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.gardenor.core.player.vm.PlayerVM;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

/**
 * The controls show in dedicated mode while the view model asks for them and no ad plays.
 */
public class PlayerControlsBindingImpl extends PlayerControlsBinding {
    private final TextView title;
    private final TextView position;
    private final TextView duration;
    private final ImageButton playPause;
    private final ImageButton mute;
    private boolean mDirty;

    public PlayerControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 8, root.findViewById(R.id.mediaRouteButton), root.findViewById(R.id.controlsSeekbar));
        title = root.findViewById(R.id.controlsTitle);
        position = root.findViewById(R.id.controlsPosition);
        duration = root.findViewById(R.id.controlsDuration);
        playPause = root.findViewById(R.id.playPauseButton);
        mute = root.findViewById(R.id.muteButton);
        // Each listener reads mVm at click time, so clicks before setVm or after setVm(null) are
        // dropped.
        playPause.setOnClickListener(v -> { if (mVm != null) mVm.onPlayPause(); });
        mute.setOnClickListener(v -> { if (mVm != null) mVm.onMute(); });
        root.findViewById(R.id.qualityButton).setOnClickListener(v -> { if (mVm != null) mVm.onQualityChange(); });
        root.findViewById(R.id.fullscreenButton).setOnClickListener(v -> { if (mVm != null) mVm.onFullScreen(); });
        root.findViewById(R.id.closeDedicatedButton).setOnClickListener(v -> { if (mVm != null) mVm.onCloseFull(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable PlayerVM vm) {
        mVm = vm;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.vm) return false;
        setVm((PlayerVM) variable);
        return true;
    }

    /**
     * Any change in a registered slot marks the binding dirty; returning true makes the base class
     * request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data == null ? null : data.getValue();
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        PlayerVM vm = mVm;
        // These stay boxed because a missing view model or an unset LiveData gives null.
        Boolean dedicated = observe(0, vm == null ? null : vm.getDedicatedMode());
        Boolean shown = observe(1, vm == null ? null : vm.getDedicatedControlsVisibility());
        Boolean ad = observe(2, vm == null ? null : vm.isAdPlaying());
        // Null counts as false for dedicated and shown, but a null ad still lets the controls
        // show. For example, dedicated true, shown true and ad null give VISIBLE, while ad true
        // gives GONE.
        boolean visible = Boolean.TRUE.equals(dedicated) && Boolean.TRUE.equals(shown) && !Boolean.TRUE.equals(ad);
        getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        // With no view model every slot is cleared, and the texts and icons are set to null.
        title.setText(observe(3, vm == null ? null : vm.getTitle()));
        playPause.setImageDrawable(observe(4, vm == null ? null : vm.getPlayIcon()));
        mute.setImageDrawable(observe(5, vm == null ? null : vm.getMutedIcon()));
        position.setText(observe(6, vm == null ? null : vm.getFormattedPosition()));
        duration.setText(observe(7, vm == null ? null : vm.getFormattedDuration()));
    }
}
