/*
 * Sets the texts of the large native ad cell; the inherited bind builds the view model, calls this
 * show, then registers the ad on the item view, so the root must still be a NativeAdView.
 */
package com.gardenor.puresocle.views.viewholder.admob;

import android.view.View;

import com.gardenor.puresocle.databinding.CellNativeAdmobLargeAdBinding;
import com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM;

/**
 * Native ad cell of a horizontal list (cell_native_admob_large_ad), whose image is the ad's media.
 */
public class LargeAdMobNativeViewHolder extends AdMobNativeViewHolder {

    public LargeAdMobNativeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void show(MediationAdItemVM viewModel) {
        // Each text is set by hand from the view model, in place of the parent's setViewModel
        // call.
        CellNativeAdmobLargeAdBinding binding = CellNativeAdmobLargeAdBinding.bind(itemView);
        binding.title.setText(viewModel.getHeadline());
        binding.date.setText(viewModel.getSponso());
        binding.buttonInstall.setText(viewModel.getCallToAction());
    }
}
