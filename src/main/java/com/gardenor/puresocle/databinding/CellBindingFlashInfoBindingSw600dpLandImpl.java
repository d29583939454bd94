/*
 * Binds a FlashInfoVM to a layout variant that shows a date, a title (in two views), a
 * description, a loaded picture and a share button. Setters and invalidateAll record pending work
 * as bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, reads the view model once and pushes its strings into the views. A click on the
 * button returns through _internalCallbackOnClick, which forwards it to the current view model's
 * onShare.
 */
package com.gardenor.puresocle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.generated.callback.OnClickListener;
import com.gardenor.puresocle.mvvm.binding.BindingAdapters;
import com.gardenor.puresocle.ui.viewmodel.flashinfo.FlashInfoVM;
import com.gardenor.util.view.font.FontTextView;

public class CellBindingFlashInfoBindingSw600dpLandImpl extends CellBindingFlashInfoBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 7 becomes the clock image passed to the superclass; no binding expression below
        // touches it.
        sViewsWithIds.put(R.id.imageClock, 7);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FontTextView mboundView1;
    @NonNull
    private final Button mboundView3;
    @NonNull
    private final FontTextView mboundView5;
    @NonNull
    private final FontTextView mboundView6;
    // listeners
    private final View.OnClickListener mCallback4;

    // state
    private long mDirtyFlags = -1L;

    public CellBindingFlashInfoBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, so slots 0 to 7 are the indices the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CellBindingFlashInfoBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched, which is why onFieldChange
        // can return false. Slots 4, 7 and 2 fill the superclass view fields, among them image and
        // title, which are bound below.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[7]
                , (FontTextView) bindings[2]
        );
        // Each captured view has its tag cleared, and setRootTag does the same for the root, once
        // the view is held in a field.
        this.image.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (FontTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (FontTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, and it replaces the -1L start value. The 0x2 bit
            // alone satisfies both the 0x3 view model test and the 0x2 listener test in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is handled; any other id returns false and changes nothing. A value that is
        // not a FlashInfoVM under id 1 fails the cast.
        if (1 == variableId) {
            setViewModel((FlashInfoVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FlashInfoVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Only 0x1 is set. The next pass therefore refreshes texts and image but skips
            // re-attaching the click listener unless an invalidateAll bit is still pending.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under one lock means a setter that runs during this
            // pass leaves new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final FlashInfoVM viewModel = mViewModel;

        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelDescriptionGet = null;
        java.lang.String viewModelDateGet = null;
        java.lang.String viewModelPictureGet = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model all four strings stay null, so each text view is set to
                // null and loadImage receives null.
                if (viewModel != null) {
                    // read viewModel.picture
                    viewModelPictureGet = viewModel.getPicture();
                    // read viewModel.title
                    viewModelTitleGet = viewModel.getTitle();
                    // read viewModel.date
                    viewModelDateGet = viewModel.getDate();
                    // read viewModel.description
                    viewModelDescriptionGet = viewModel.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.loadImage(this.image, viewModelPictureGet);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelDateGet);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelTitleGet);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelDescriptionGet);
            // The title string goes to two views, mboundView5 and the superclass title field.
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        // Example: after setViewModel alone dirtyFlags is 0x1, and 0x1 & 0x2 is 0, so this block
        // runs only after invalidateAll, as from the constructor.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView3.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        FlashInfoVM viewModel = mViewModel;

        // mViewModel is copied to a local first, so a setViewModel(null) between the check and the
        // call cannot cause a NullPointerException. sourceId is not examined because this class
        // creates only the one callback, with id 1.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onShare();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
