/*
 * Base binding for a channel cell of cell_binding_channel. It holds handles to the logo image, the
 * title, the progression text, the progress bar and the viewer ticker, plus a ChannelVM field that
 * a subclass fills in setViewModel. The plain inflate and bind factories hand the default binding
 * component to their deprecated overloads, and those overloads pass this layout id to
 * ViewDataBinding.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.ui.viewmodel.hearing.ChannelVM;
import com.gardenor.util.view.font.FontTextView;
import com.robinhood.ticker.TickerView;

/**
 * Written by hand in place of the class the data binding compiler generates: base of the
 * binding of the cell_binding_channel layout, with its views that have an id and its view model.
 */
public abstract class CellBindingChannelBinding extends ViewDataBinding {

    public final ImageView image;
    public final FontTextView title;
    public final FontTextView progression;
    public final ProgressBar progressBar;
    /**
     * Driven by BindingAdapters.setTickerProgression in the subclass, which decides whether the
     * count animates.
     */
    public final TickerView spectators;

    @Bindable
    protected ChannelVM mViewModel;

    protected CellBindingChannelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , FontTextView title
        , FontTextView progression
        , ProgressBar progressBar
        , TickerView spectators
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks. The shown
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.progression = progression;
        this.progressBar = progressBar;
        this.spectators = spectators;
    }

    public abstract void setViewModel(@Nullable ChannelVM viewModel);

    @Nullable
    public ChannelVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellBindingChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which stays null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is also added to root.
        return ViewDataBinding.<CellBindingChannelBinding>inflateInternal(inflater, R.layout.cell_binding_channel, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CellBindingChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so nothing is attached and the root's layout params from XML are
        // dropped.
        return ViewDataBinding.<CellBindingChannelBinding>inflateInternal(inflater, R.layout.cell_binding_channel, null, false, bindingComponent);
    }

    @NonNull
    public static CellBindingChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBindingChannelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Works only on a view inflated from cell_binding_channel. The cast holds the subclass the
        // library mapped to it.
        return (CellBindingChannelBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.cell_binding_channel);
    }
}
