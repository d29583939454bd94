/*
 * Holds typed handles to the allow and later buttons of activity_notification_onboarding, along
 * with the view model variable. Storing a new model is left to the subclass's setViewModel. The
 * static inflate and bind methods go through ViewDataBinding with the default binding component.
 * The library's mapper supplies the concrete instance for this layout, which is why the abstract
 * type can be returned.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.notification.NotificationOnboardingViewModel;

/**
 * Base for the activity_notification_onboarding layout: its two buttons, and the
 * NotificationOnboardingViewModel variable that the concrete subclass binds.
 */
public abstract class ActivityNotificationOnboardingBinding extends ViewDataBinding {
    @Bindable
    protected NotificationOnboardingViewModel mViewModel;

    public final Button buttonAllow;
    public final Button buttonLater;

    protected ActivityNotificationOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonAllow
        , Button buttonLater
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonAllow = buttonAllow;
        this.buttonLater = buttonLater;
    }

    public abstract void setViewModel(@Nullable NotificationOnboardingViewModel viewModel);

    @Nullable
    public NotificationOnboardingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityNotificationOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates by layout id. When attachToRoot is true the inflated view is added to root,
        // following the LayoutInflater rule.
        return androidx.databinding.ViewDataBinding.<ActivityNotificationOnboardingBinding>inflateInternal(inflater, R.layout.activity_notification_onboarding, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNotificationOnboardingBinding bind(@NonNull View view) {
        // The view must be the root of an activity_notification_onboarding view. The cast holds
        // whichever subclass the mapper built for it.
        return (ActivityNotificationOnboardingBinding) androidx.databinding.ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_notification_onboarding);
    }
}
