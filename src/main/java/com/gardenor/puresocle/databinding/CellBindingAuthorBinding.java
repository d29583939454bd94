/*
 * Base type for an author list cell. It holds the AuthorVM and the three public views (image,
 * title, twitter). Its static factories either inflate the cell_binding_author layout or bind a
 * view already inflated from it, and the data binding library returns the concrete subclass.
 * Callers change the view model only through the abstract setViewModel, so the subclass can mark
 * itself dirty and schedule a rebind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.author.AuthorVM;
import com.gardenor.util.view.font.FontTextView;

public abstract class CellBindingAuthorBinding extends ViewDataBinding {
    /**
     * Marked Bindable so data binding assigns this property an id; subclasses write it in
     * setViewModel.
     */
    @Bindable
    protected AuthorVM mViewModel;

    public final ImageView image;
    public final FontTextView title;
    public final FontTextView twitter;

    protected CellBindingAuthorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , FontTextView title
        , FontTextView twitter

    ) {
        // The views arrive already looked up, so the fields are final and set only here.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.twitter = twitter;
    }

    public abstract void setViewModel(@Nullable AuthorVM viewModel);

    @Nullable
    public AuthorVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellBindingAuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default binding component to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingAuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<CellBindingAuthorBinding>inflateInternal(inflater, R.layout.cell_binding_author, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellBindingAuthorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingAuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container.
        return androidx.databinding.ViewDataBinding.<CellBindingAuthorBinding>inflateInternal(inflater, R.layout.cell_binding_author, null, false, bindingComponent);
    }

    @NonNull
    public static CellBindingAuthorBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingAuthorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects which binding the library builds for the view; the cast assumes
        // the view came from cell_binding_author.
        return (CellBindingAuthorBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.cell_binding_author);
    }
}
