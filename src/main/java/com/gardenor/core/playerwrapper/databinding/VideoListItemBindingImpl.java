/*
 * Binds one video row to a VideoCellVM. The constructor finds the thumbnail, title, duration and
 * sponsored views. executeBindings reads five LiveData, slots 0 to 4 under the count of 5 given to
 * super, into those views and into the row's background. setVm and any change of those LiveData
 * mark the row dirty and request a rebind. The row sets no click listener.
 */
package com.gardenor.core.playerwrapper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.gardenor.core.player.extension.ViewKt;
import com.gardenor.core.player.vm.VideoCellVM;
import com.gardenor.core.playerwrapper.BR;
import com.gardenor.core.playerwrapper.R;

public class VideoListItemBindingImpl extends VideoListItemBinding {
    private final ImageView thumbnail;
    private final TextView title;
    private final TextView duration;
    private final View sponsored;
    /**
     * True from any invalidation until executeBindings starts; hasPendingBindings reports it.
     */
    private boolean mDirty;

    public VideoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        thumbnail = root.findViewById(R.id.videoThumbnail);
        title = root.findViewById(R.id.videoTitle);
        duration = root.findViewById(R.id.videoDuration);
        sponsored = root.findViewById(R.id.videoSponsored);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable VideoCellVM vm) {
        mVm = vm;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.vm) return false;
        setVm((VideoCellVM) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
    }

    /**
     * Registers the LiveData in its slot before reading it; with a null view model every slot is
     * cleared and null reaches each view.
     */
    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data == null ? null : data.getValue();
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        VideoCellVM vm = mVm;
        ViewKt.image(thumbnail, observe(0, vm == null ? null : vm.getThumbnail()));
        title.setText(observe(1, vm == null ? null : vm.getTitle()));
        duration.setText(observe(2, vm == null ? null : vm.getDuration()));
        // The whole row's background follows the cell's colour value as read, null included.
        ViewKt.backgroundColor(getRoot(), observe(3, vm == null ? null : vm.getBackgroundColor()));
        ViewKt.toggleGone(sponsored, observe(4, vm == null ? null : vm.isSponsored()));
    }
}
