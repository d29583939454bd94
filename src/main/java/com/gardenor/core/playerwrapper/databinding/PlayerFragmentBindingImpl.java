/*
 * Binds the player screen to a PlayerVM and drives its three included bindings. setVm and
 * setLifecycleOwner fan out to them, hasPendingBindings asks them too, and executeBindings
 * refreshes them right after this binding's own views. Five LiveData flags, in slots 0 to 4 under
 * the count of 5 passed to super, set the visibility of the embedded play, picture-in-picture and
 * close buttons.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.gardenor.core.player.vm.PlayerVM;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

/**
 * The view model and the lifecycle owner are handed on to the included bindings.
 */
public class PlayerFragmentBindingImpl extends PlayerFragmentBinding {
    private final View embeddedPlay;
    private final View pipButton;
    private final View closePipButton;
    private boolean mDirty;

    public PlayerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The included bindings are built on the roots of the include tags and passed to super, so
        // the public fields hold them.
        super(bindingComponent, root, 5, root.findViewById(R.id.playerContainer), root.findViewById(R.id.coverOverlay),
                new PlayerControlsBindingImpl(bindingComponent, root.findViewById(R.id.playerControls)),
                new PlayerPostRollPreviewBindingImpl(bindingComponent, root.findViewById(R.id.postRollPreview)),
                new PlayerVideoListBindingImpl(bindingComponent, root.findViewById(R.id.videoList)));
        embeddedPlay = root.findViewById(R.id.embeddedPlay);
        pipButton = root.findViewById(R.id.pipButton);
        closePipButton = root.findViewById(R.id.closePipButton);
        // The listeners read mVm at click time, so they need no update when setVm changes it.
        playerContainer.setOnClickListener(v -> { if (mVm != null) mVm.onPlayerClick(); });
        embeddedPlay.setOnClickListener(v -> { if (mVm != null) mVm.onPlayPause(); });
        pipButton.setOnClickListener(v -> { if (mVm != null) mVm.onPip(); });
        closePipButton.setOnClickListener(v -> { if (mVm != null) mVm.onClosePip(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable PlayerVM vm) {
        mVm = vm;
        // The includes keep their own mVm, so without these calls their views and clicks would
        // stay on the old view model.
        playerControls.setVm(vm);
        postRollPreview.setVm(vm);
        videoList.setVm(vm);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The includes register their own LiveData, and LiveData is only observed while a
        // lifecycle owner is set on the binding that registers it.
        playerControls.setLifecycleOwner(lifecycleOwner);
        postRollPreview.setLifecycleOwner(lifecycleOwner);
        videoList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Also true when only a child is dirty, for example after one of its own LiveData changed
        // while this binding is not dirty.
        return mDirty || playerControls.hasPendingBindings() || postRollPreview.hasPendingBindings()
                || videoList.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.vm) return false;
        setVm((PlayerVM) variable);
        return true;
    }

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
        // Boolean.TRUE.equals turns null, from a missing view model or an unset LiveData, into
        // false.
        boolean playButton = Boolean.TRUE.equals(observe(0, vm == null ? null : vm.getEmbeddedPlayButton()));
        boolean dedicated = Boolean.TRUE.equals(observe(1, vm == null ? null : vm.getDedicatedMode()));
        boolean embed = Boolean.TRUE.equals(observe(2, vm == null ? null : vm.getEmbedMode()));
        boolean pipAvailable = Boolean.TRUE.equals(observe(3, vm == null ? null : vm.getPipVisibility()));
        boolean pip = Boolean.TRUE.equals(observe(4, vm == null ? null : vm.getPipMode()));
        // For example, playButton true outside dedicated mode shows the button; once dedicated is
        // true the button hides, whatever playButton says.
        embeddedPlay.setVisibility(playButton && !dedicated ? View.VISIBLE : View.GONE);
        pipButton.setVisibility(embed && pipAvailable ? View.VISIBLE : View.GONE);
        closePipButton.setVisibility(pip ? View.VISIBLE : View.GONE);
        // Runs each include's pending bind in the same pass, after this binding's views.
        executeBindingsOn(playerControls);
        executeBindingsOn(postRollPreview);
        executeBindingsOn(videoList);
    }
}
