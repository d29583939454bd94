/*
 * Binds a MediationAdItemVM to the native ad cell's views: its call to action, sponso text, icon
 * and headline go to the install button, date, image and title. Setting the view model or
 * invalidating sets bits in a dirty-flag word under the instance lock and requests a rebind.
 * executeBindings later takes and clears those bits, then pushes the values to the views. The view
 * model is the only variable and no observable fields are watched, so values refresh only when the
 * view model is set again or everything is invalidated.
 */
package com.gardenor.puresocle.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM;

public class CellNativeAdmobAdBindingImpl extends CellNativeAdmobAdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts and no extra id-only views are declared, so mapBindings collects
        // only the five tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CellNativeAdmobAdBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five views that the private constructor reads by index;
        // index 0 is the NativeAdView root, which also serves as smallNewsContainer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CellNativeAdmobAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.gardenor.util.view.font.FontButton) bindings[4]
                , (com.gardenor.util.view.font.FontTextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (com.google.android.gms.ads.nativead.NativeAdView) bindings[0]
                , (com.gardenor.util.view.font.FontTextView) bindings[3]
        );
        // The layout tags used to locate these views are cleared once they are mapped; setRootTag
        // then marks the root with this binding.
        this.buttonInstall.setTag(null);
        this.date.setTag(null);
        this.image.setTag(null);
        this.smallNewsContainer.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets the full-rebind flag, so the first executeBindings writes every view even before a
        // view model is set; with none set, all four views get null values.
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, any pending bits with 0x2, the full-rebind flag; either bit alone
     * makes executeBindings refresh all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a setViewModel or invalidateAll call and
     * the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted; any other id returns false and changes nothing. A non-null
     * value that is not a MediationAdItemVM makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the view model, then sets bit 0x1 under the lock so the next executeBindings sees it.
     * Example: right after construction the flags are 0x2; setting a view model makes them 0x3,
     * and the rebind reads all four getters.
     */
    @Override
    public void setViewModel(@Nullable com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Always returns false: no fields are observed, so no field change triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Copies and zeroes the flags inside the lock, so bits set by another thread while the views
     * are being updated survive for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable androidxDatabindingViewDatabindingIfElseIteratorViewModelIcon = null;
        MediationAdItemVM viewModel = mViewModel;
        String androidxDatabindingViewDatabindingIfElseIteratorViewModelCallToAction = null;
        String androidxDatabindingViewDatabindingIfElseIteratorViewModelSponso = null;
        String androidxDatabindingViewDatabindingIfElseIteratorViewModelHeadline = null;

        // Mask 0x3 covers both the view model bit and the full-rebind bit; either one causes the
        // four getters to be read.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null view model leaves all four locals null, so the views below receive null text
            // and a null drawable.
            if (viewModel != null) {
                // read viewModel.icon
                androidxDatabindingViewDatabindingIfElseIteratorViewModelIcon = viewModel.getIcon();
                // read viewModel.sponso
                androidxDatabindingViewDatabindingIfElseIteratorViewModelSponso = viewModel.getSponso();
                // read viewModel.callToAction
                androidxDatabindingViewDatabindingIfElseIteratorViewModelCallToAction = viewModel.getCallToAction();
                // read viewModel.headline
                androidxDatabindingViewDatabindingIfElseIteratorViewModelHeadline = viewModel.getHeadline();
            }
        }
        // Same mask as above, so the views are written exactly when the values were read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonInstall, androidxDatabindingViewDatabindingIfElseIteratorViewModelCallToAction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, androidxDatabindingViewDatabindingIfElseIteratorViewModelSponso);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, androidxDatabindingViewDatabindingIfElseIteratorViewModelIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, androidxDatabindingViewDatabindingIfElseIteratorViewModelHeadline);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
