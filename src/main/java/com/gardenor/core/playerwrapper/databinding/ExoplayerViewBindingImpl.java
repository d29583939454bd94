/*
 * Concrete binding for a layout whose root is the StyledPlayerView itself: the constructor casts
 * the root, and with no variables or observed fields every binding method does nothing or reports
 * no pending work.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public class ExoplayerViewBindingImpl extends ExoplayerViewBinding {

    public ExoplayerViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The cast throws ClassCastException if the layout root is not a StyledPlayerView.
        super(bindingComponent, root, 0, (StyledPlayerView) root);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
