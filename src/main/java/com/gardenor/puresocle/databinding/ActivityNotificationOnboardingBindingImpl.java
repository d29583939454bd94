/*
 * Wires the onboarding buttons to a NotificationOnboardingViewModel through a bitmask of dirty
 * flags. Bit 0x1 marks a new model and bit 0x2 marks a full invalidation. setViewModel and
 * invalidateAll each set their bit and ask for a rebind. executeBindings takes and clears the
 * flags under the lock, then attaches the two click listeners only when bit 0x2 was set. The
 * constructor's invalidateAll sets that bit.
 */
package com.gardenor.puresocle.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a NotificationOnboardingViewModel: the allow button asks for the permission, the later
 * button closes the screen.
 */
public class ActivityNotificationOnboardingBindingImpl extends ActivityNotificationOnboardingBinding {

    @NonNull
    private final android.view.View mboundView0;

    /**
     * Starts at -1 (every bit set), so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityNotificationOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Three slots: 0 root, 1 allow button, 2 later button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ActivityNotificationOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The local field count is 0 because no observable field is watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[2]
        );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the tags the layout used to mark its bound views, now that mapBindings has found
        // them.
        this.mboundView0.setTag(null);
        this.buttonAllow.setTag(null);
        this.buttonLater.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped. Bit 0x2 alone triggers the
            // only binding work there is.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.viewModel, so the caller can tell that any other variable id
        // was ignored.
        if (com.gardenor.puresocle.BR.viewModel == variableId) {
            setViewModel((com.gardenor.puresocle.notification.NotificationOnboardingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.gardenor.puresocle.notification.NotificationOnboardingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Sets only bit 0x1, which executeBindings never tests. The rebind this requests
            // attaches nothing new.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.gardenor.puresocle.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed together under the lock, so any change made during
            // binding sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners read the view model at click time, so they are attached once.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonAllow.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.onDisplayPermission();
            });
            this.buttonLater.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.onCancel();
            });
        }
    }
}
