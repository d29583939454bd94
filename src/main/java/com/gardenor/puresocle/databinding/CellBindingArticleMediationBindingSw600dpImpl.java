/*
 * Fills an ad list cell from a MediationAdItemVM with the same view slots, dirty bits and bindings
 * as CellBindingArticleMediationBindingImpl, line for line. Views are looked up once in the
 * constructor. Changes are recorded as bits in mDirtyFlags and applied later in executeBindings,
 * which reads every getter of a non-null view model and writes the results to the views. With no
 * view model, the views receive null text, a null icon, a false visibility flag and a 0.0 rating.
 */
package com.gardenor.puresocle.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardenor.puresocle.R;

public class CellBindingArticleMediationBindingSw600dpImpl extends CellBindingArticleMediationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 10 of the 11-element array is the MediaView, looked up by id; the other ten slots
        // are filled from binding tags.
        sViewsWithIds.put(R.id.image, 10);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final com.gardenor.util.view.font.FontTextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final com.gardenor.util.view.font.FontTextView mboundView7;

    /**
     * 0x1 stands for a replaced view model and 0x2 for a full rebind; the initial -1 has all bits
     * set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CellBindingArticleMediationBindingSw600dpImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CellBindingArticleMediationBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.gardenor.util.view.font.FontTextView) bindings[8]
                , (com.gardenor.util.view.font.FontTextView) bindings[9]
                , (com.google.android.gms.ads.formats.MediaView) bindings[10]
                , (android.widget.RatingBar) bindings[6]
                , (com.gardenor.util.view.font.FontTextView) bindings[1]
                , (com.gardenor.util.view.font.FontTextView) bindings[2]
        );
        // Removes the lookup tags from the views found by tag; the id-based MediaView is left
        // untouched.
        this.body.setTag(null);
        this.buttonInstall.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.gardenor.util.view.font.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (com.gardenor.util.view.font.FontTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.noteStars.setTag(null);
        this.sponso.setTag(null);
        this.title.setTag(null);
        // Attaches this binding to the root view so it can be fetched from that view later.
        setRootTag(root);
        // Leaves only bit 0x2 set, so the first pass writes every view whether or not a view model
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Only schedules the work; executeBindings runs later and consumes the mask.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1, the view model, is accepted; other ids return false and change
        // nothing.
        if (1 == variableId) {
            setViewModel((com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of variable 1, then schedules a rebind instead of running it
        // immediately.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the same lock means bits set during the update survive for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBody = null;
        com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM viewModel = mViewModel;
        boolean viewModelShowNotes = false;
        java.lang.String viewModelHeadline = null;
        android.graphics.drawable.Drawable viewModelIcon = null;
        java.lang.String viewModelSponso = null;
        java.lang.String viewModelCallToAction = null;
        double viewModelRating = 0.0;
        java.lang.String viewModelTextNote = null;

        // Both 0x1 and 0x2 pass this mask, so a new view model and a full rebind do the same work.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null view model keeps the defaults declared above, and those defaults are what
            // gets written below.
            if (viewModel != null) {
                // read viewModel.showNotes
                viewModelShowNotes = viewModel.getShowNotes();
                // read viewModel.headline
                viewModelHeadline = viewModel.getHeadline();
                // read viewModel.icon
                viewModelIcon = viewModel.getIcon();
                // read viewModel.sponso
                viewModelSponso = viewModel.getSponso();
                // read viewModel.callToAction
                viewModelCallToAction = viewModel.getCallToAction();
                // read viewModel.rating
                viewModelRating = viewModel.getRating();
                // read viewModel.textNote
                viewModelTextNote = viewModel.getTextNote();
                // read viewModel.body
                viewModelBody = viewModel.getBody();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, viewModelBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonInstall, viewModelCallToAction);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, viewModelIcon);
            // Headline text goes to this view and to title alike.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelHeadline);
            // The visibility of the slot-5 layout follows showNotes; the rating and note text
            // below are set regardless.
            com.gardenor.puresocle.mvvm.binding.BindingAdapters.visible(this.mboundView5, viewModelShowNotes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelTextNote);
            com.gardenor.puresocle.mvvm.binding.BindingAdapters.setRating(this.noteStars, viewModelRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sponso, viewModelSponso);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelHeadline);
        }
    }
}
