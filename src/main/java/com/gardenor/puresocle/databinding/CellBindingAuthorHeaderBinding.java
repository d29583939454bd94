/*
 * Base type for the author header cell. It holds the AuthorVM and four public views: description,
 * image, title and twitter. Its static factories inflate the cell_binding_author_header layout or
 * bind a view already inflated from it, returning the concrete subclass built by the data binding
 * library. The view model is changed only through the abstract setViewModel, so the subclass can
 * record the change and rebind.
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

public abstract class CellBindingAuthorHeaderBinding extends ViewDataBinding {
    /**
     * Bindable gives this property a data binding id; subclasses assign it in setViewModel.
     */
    @Bindable
    protected AuthorVM mViewModel;

    public final FontTextView description;
    public final ImageView image;
    public final FontTextView title;
    public final FontTextView twitter;

    protected CellBindingAuthorHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FontTextView description
        , ImageView image
        , FontTextView title
        , FontTextView twitter

    ) {
        // Each view is passed in already found, so these final fields are set exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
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
    public static CellBindingAuthorHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingAuthorHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root is used only for layout parameters and the inflated
        // view is not added to it.
        return androidx.databinding.ViewDataBinding.<CellBindingAuthorHeaderBinding>inflateInternal(inflater, R.layout.cell_binding_author_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellBindingAuthorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingAuthorHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and nothing is attached, so the returned root view must be added to a
        // container by the caller.
        return androidx.databinding.ViewDataBinding.<CellBindingAuthorHeaderBinding>inflateInternal(inflater, R.layout.cell_binding_author_header, null, false, bindingComponent);
    }

    @NonNull
    public static CellBindingAuthorHeaderBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingAuthorHeaderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding to create; the cast relies on the view
        // being inflated from cell_binding_author_header.
        return (CellBindingAuthorHeaderBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.cell_binding_author_header);
    }
}
