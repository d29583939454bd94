/*
 * Binds an AuthorVM to an author cell: the rounded picture, the publication text in title and the
 * social text in twitter, plus a click on the picture that calls onClickPicture. setViewModel and
 * invalidateAll set dirty bits and request a rebind. executeBindings reads and clears those bits
 * once, refreshes the texts and image when either bit is set, and attaches the click listener only
 * on a full rebind. Clicks reach _internalCallbackOnClick through mCallback1, which reads the
 * current view model when the click happens.
 */
package com.gardenor.puresocle.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CellBindingAuthorBindingImpl extends CellBindingAuthorBinding implements com.gardenor.puresocle.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Source id 1 is handed back to _internalCallbackOnClick, which ignores it because this is the
     * only click callback.
     */
    private final android.view.View.OnClickListener mCallback1;

    /**
     * 0x1 marks a replaced view model and 0x2 a full rebind; -1 keeps every bit set until
     * invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public CellBindingAuthorBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellBindingAuthorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.gardenor.util.view.font.FontTextView) bindings[2]
                , (com.gardenor.util.view.font.FontTextView) bindings[3]
        );
        // Clears the lookup tags; every view was found by tag because sViewsWithIds is null.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.twitter.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first executeBindings has a listener to attach.
        mCallback1 = new com.gardenor.puresocle.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Id 1 is the view model; other ids return false and change nothing.
        if (1 == variableId) {
            setViewModel((com.gardenor.puresocle.ui.viewmodel.author.AuthorVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardenor.puresocle.ui.viewmodel.author.AuthorVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable field can request a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock keeps bits set during the update for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPicture = null;
        java.lang.String viewModelPublication = null;
        com.gardenor.puresocle.ui.viewmodel.author.AuthorVM viewModel = mViewModel;
        java.lang.String viewModelSocial = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.picture
                viewModelPicture = viewModel.getPicture();
                // read viewModel.social
                viewModelSocial = viewModel.getSocial();
                // read viewModel.publication
                viewModelPublication = viewModel.getPublication();
            }
        }
        // The listener does not depend on the view model, so it is set only when bit 0x2 is
        // present; a mask of 0x1 from setViewModel leaves it in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.image.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model, a null picture and null texts are passed here.
            com.gardenor.puresocle.mvvm.binding.BindingAdapters.loadRoundedImage(this.image, viewModelPicture);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelPublication);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.twitter, viewModelSocial);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.gardenor.puresocle.ui.viewmodel.author.AuthorVM viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // Reads mViewModel at click time: after setViewModel(null) a click does nothing, and after
        // a new view model the click goes to that one.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickPicture();
        }
    }
}
