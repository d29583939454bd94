/*
 * Binds a MediationAdItemVM to an ad list cell. The constructor looks up the cell's views once.
 * setViewModel and invalidateAll record what changed in a dirty-bit mask and ask for a rebind.
 * executeBindings later reads the view model's getters and pushes headline, body, icon,
 * call-to-action, sponsor label, rating and note text into those views. Either dirty bit leads to
 * the same full refresh, because every view depends on the one view model variable. A null view
 * model clears the texts and icon, passes false to visible and sets a 0.0 rating.
 */
package com.gardenor.puresocle.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardenor.puresocle.R;

public class CellBindingArticleMediationBindingImpl extends CellBindingArticleMediationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The MediaView is found by its id rather than by a binding tag, and lands in slot 10 of
        // the 11-slot array that mapBindings fills; slots 0 to 9 hold the tagged views.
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
     * Bit 0x1 means the view model was replaced and bit 0x2 means a full rebind was requested;
     * starting at -1 sets every bit, so nothing counts as clean before the constructor narrows it.
     */
    private long mDirtyFlags = -1L;

    public CellBindingArticleMediationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CellBindingArticleMediationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.gardenor.util.view.font.FontTextView) bindings[8]
                , (com.gardenor.util.view.font.FontTextView) bindings[9]
                , (com.google.android.gms.ads.formats.MediaView) bindings[10]
                , (android.widget.RatingBar) bindings[6]
                , (com.gardenor.util.view.font.FontTextView) bindings[1]
                , (com.gardenor.util.view.font.FontTextView) bindings[2]
        );
        // Clears the tags mapBindings used to find each view; the MediaView in slot 10 was found
        // by id, so it is not cleared here.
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
        // Stores this binding on the root view so it can be retrieved again from that view.
        setRootTag(root);
        // Sets the mask to 0x2, so the first executeBindings fills every view even if no view
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone already triggers every binding step, so a
            // pending 0x1 adds nothing.
            mDirtyFlags = 0x2L;
        }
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
        // Id 1 is the view model variable; any other id changes nothing and returns false.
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
        // Tells property observers that variable 1 changed, then requestRebind schedules
        // executeBindings instead of running it on the spot.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and none can trigger a
        // rebind on its own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock, so a setViewModel from another thread during
        // the update sets fresh bits and causes another pass instead of being lost.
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

        // Example: after setViewModel the mask is 0x1, and 0x1 & 0x3 is 1, so the getters are
        // read; a mask of 0 skips both reading and writing.
        if ((dirtyFlags & 0x3L) != 0) {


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
            // The headline feeds both this text view and title, so both show the same string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelHeadline);
            // Shows or hides the layout in slot 5 according to showNotes; the rating and note text
            // below are set either way.
            com.gardenor.puresocle.mvvm.binding.BindingAdapters.visible(this.mboundView5, viewModelShowNotes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelTextNote);
            com.gardenor.puresocle.mvvm.binding.BindingAdapters.setRating(this.noteStars, viewModelRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sponso, viewModelSponso);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelHeadline);
        }
    }
}
