/*
 * Wraps one NewsBase item as display values for a list cell. The static build factory stores the
 * item and its position, and the getters read the title, publish date and first media image from
 * it, plus a fixed heading. onShare hands the title and url to a share sheet. Every getter reads
 * mFlashInfo, so instances should come from build; the bare constructor leaves it null.
 */
package com.gardenor.puresocle.ui.viewmodel.flashinfo;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.gardenor.core.share.views.EasySharerBuilder;
import com.gardenor.puresocle.mvvm.BaseViewModel;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.context.ContextUtil;

public class FlashInfoVM extends BaseViewModel {

    private int mPosition = 0;
    private NewsBase mFlashInfo;

    protected FlashInfoVM(Context context) {
        super(context);
    }

    public static FlashInfoVM build(Context context, NewsBase flashinfo, int position) {
        FlashInfoVM flashinfoVM = new FlashInfoVM(context);
        flashinfoVM.mPosition = position;
        flashinfoVM.mFlashInfo = flashinfo;
        return flashinfoVM;
    }

    public String getDescription() {
        return mFlashInfo.getTitle();
    }

    public String getDate() {
        // The result of DateUtils.getDateOrHour is passed through toString, so the binding always
        // gets plain text.
        return DateUtils.getDateOrHour(mFlashInfo.getDatePublished()).toString();
    }

    public String getPicture() {
        // Only the first media entry is used. If getMedias returns an empty list, get(0) throws
        // IndexOutOfBoundsException.
        return mFlashInfo.getMedias().get(0).getImage();
    }

    public void onShare() {
        // The share sheet needs a FragmentActivity's fragment manager, so nothing happens when the
        // context does not lead to one.
        FragmentActivity activity = ContextUtil.scanForActivity(getContext());
        if (activity != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mFlashInfo.title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, mFlashInfo.url);
            sendIntent.setType("text/plain");

            EasySharerBuilder.with(getContext(), activity.getSupportFragmentManager(), sendIntent).show();
        }
    }

    public String getTitle() {
        return "Mercato";
    }
}
