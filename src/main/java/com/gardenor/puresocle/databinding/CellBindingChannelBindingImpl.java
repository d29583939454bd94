/*
 * Pushes a ChannelVM into the cell views. setViewModel sets flag 0x1 and invalidateAll sets 0x2,
 * and each asks for a rebind. executeBindings takes and clears the flags under the lock. If either
 * bit is set and a model is present, it loads the image, sets both texts, and gives the progress
 * bar and ticker their values along with the model's animation switches.
 */
package com.gardenor.puresocle.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardenor.puresocle.mvvm.binding.BindingAdapters;
import com.gardenor.puresocle.ui.viewmodel.hearing.ChannelVM;
import com.gardenor.util.view.font.FontTextView;
import com.robinhood.ticker.TickerView;

/**
 * Written by hand in place of the class the data binding compiler generates: binds a ChannelVM to
 * the cell_binding_channel layout (logo, name, share, animated bar and viewers ticker).
 */
public class CellBindingChannelBindingImpl extends CellBindingChannelBinding {

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * -1 sets every bit, so the binding counts as pending from creation until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CellBindingChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, then image, title, progression, progress bar and ticker at 1
        // to 5, matching the casts in the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private CellBindingChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0: ChannelVM is read once per rebind and not observed, so
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (FontTextView) bindings[2]
                , (FontTextView) bindings[3]
                , (ProgressBar) bindings[4]
                , (TickerView) bindings[5]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        this.progression.setTag(null);
        this.progressBar.setTag(null);
        this.spectators.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x2. The 0x3 mask in executeBindings accepts it, so all five
            // views are set again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1 is accepted, the same id passed to notifyPropertyChanged below. Any
        // other id returns false.
        if (1 == variableId) {
            setViewModel((ChannelVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChannelVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so every view in this pass comes from the same model even if
        // setViewModel runs meanwhile.
        final ChannelVM viewModel = mViewModel;
        // A null model skips the whole block. The views are not cleared, so a reused cell keeps
        // showing its previous channel until a model is set.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.loadImage(this.image, viewModel.getTvChannelImage());
            TextViewBindingAdapter.setText(this.title, viewModel.getTvChannelTitle());
            TextViewBindingAdapter.setText(this.progression, viewModel.getProgression());
            // The bar gets the animated progression and a switch to animate or jump. The ticker
            // gets the viewer count with its own switch.
            BindingAdapters.setAnimatedProgressBarProgression(this.progressBar, viewModel.getAnimatedProgression(), viewModel.isProgressBarAnimated());
            BindingAdapters.setTickerProgression(this.spectators, viewModel.getSpectators(), viewModel.isTickerAnimated());
        }
    }
}
