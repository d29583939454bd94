package com.gardenor.puresocle.views.viewholder.admob;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.databinding.CellNativeAdmobAdBinding;
import com.gardenor.puresocle.ui.viewmodel.ads.mediation.MediationAdItemVM;
import com.gardenor.puresocle.utils.MediationUtilKt;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.colors.ColorUtil;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native ad cell of a news list (cell_native_admob_ad): the ad's texts and icon, with its views
 * registered on the ad view.
 */
public class AdMobNativeViewHolder extends com.gardenor.puresocle.views.viewholder.base.BaseViewHolder<NativeAd> {

    public AdMobNativeViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(NativeAd ad) {
        show(new MediationAdItemVM(getContext(), ad));
        MediationUtilKt.registerAd((NativeAdView) itemView, ad);
    }

    protected void show(MediationAdItemVM viewModel) {
        CellNativeAdmobAdBinding binding = DataBindingUtil.bind(itemView);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
    }

    /**
     * Colours the title and the sponsor line like the news of the edito around the ad; a colour
     * that does not parse leaves the view as it was.
     */
    public void setEditoTheme(TagTheme theme) {
        setTextColor(R.id.title, theme.getTitleColor());
        setTextColor(R.id.date, theme.getDateColor());
    }

    private void setTextColor(int viewId, String color) {
        TextView view = itemView.findViewById(viewId);
        try {
            view.setTextColor(ColorUtil.parseColor(color));
        } catch (Exception ignored) {
        }
    }
}
