/*
 * Binds an AuthorVM to the author header: name in title, description, social text in twitter and a
 * rounded picture whose click calls onClickPicture. Dirty bits set by setViewModel and
 * invalidateAll are consumed in executeBindings. Either bit refreshes the texts and image, while
 * only the full-rebind bit attaches the click listener. The click path goes through mCallback5 to
 * _internalCallbackOnClick, which looks up mViewModel at the moment of the click.
 */
package com.gardenor.puresocle.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CellBindingAuthorHeaderBindingImpl extends CellBindingAuthorHeaderBinding implements com.gardenor.puresocle.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Built with source id 1, which _internalCallbackOnClick does not check because only one click
     * callback exists.
     */
    private final android.view.View.OnClickListener mCallback5;

    /**
     * 0x1 means a new view model and 0x2 a full rebind; starting at -1 leaves every bit set until
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CellBindingAuthorHeaderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CellBindingAuthorHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.gardenor.util.view.font.FontTextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (com.gardenor.util.view.font.FontTextView) bindings[2]
                , (com.gardenor.util.view.font.FontTextView) bindings[3]
        );
        // Removes the lookup tags; with sViewsWithIds null, all five views were located by tag.
        this.description.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.twitter.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll so the first binding pass can attach it.
        mCallback5 = new com.gardenor.puresocle.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 is enough, because that bit alone runs every step of executeBindings.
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
        // Only id 1 maps to the view model; any other id returns false.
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
        // Notifies observers of variable 1 and schedules executeBindings rather than running it
        // now.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked (count 0), so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelPicture = null;
        java.lang.String viewModelSocial = null;
        com.gardenor.puresocle.ui.viewmodel.author.AuthorVM viewModel = mViewModel;

        // Example: a mask of 0x1 passes this test and rereads all four getters, while a mask of 0
        // skips the update.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.name
                viewModelName = viewModel.getName();
                // read viewModel.description
                viewModelDescription = viewModel.getDescription();
                // read viewModel.picture
                viewModelPicture = viewModel.getPicture();
                // read viewModel.social
                viewModelSocial = viewModel.getSocial();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelDescription);
            com.gardenor.puresocle.mvvm.binding.BindingAdapters.loadRoundedImage(this.image, viewModelPicture);
            // The header's title shows the author's name, where the list cell binding puts the
            // publication text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.twitter, viewModelSocial);
        }
        // Runs after the value updates and only for bit 0x2, so replacing the view model never
        // reattaches the listener.
        if ((dirtyFlags & 0x2L) != 0) {

                this.image.setOnClickListener(mCallback5);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.gardenor.puresocle.ui.viewmodel.author.AuthorVM viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // Checked on each click, so a click with no view model set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickPicture();
        }
    }
}
