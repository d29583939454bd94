/*
 * Adapts one Channel into display values for a list cell. It gives the percent as text and as an
 * integer for animation, the viewer count with space-grouped thousands, and flags that decide
 * whether the progress bar and ticker animate. Both flags are true when the instance was built
 * with allTimeAnimated. Otherwise they follow the static animatedSession, which is shared by every
 * instance, so changing it affects all cells at once.
 */
package com.gardenor.puresocle.ui.viewmodel.hearing;

import android.content.Context;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.mvvm.BaseViewModel;
import com.gardenor.puresoclesdk.model.object.Channel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ChannelVM extends BaseViewModel  {

    public static boolean animatedSession = false;
    private boolean mAllTimeAnimated;
    private int mPosition = 0;
    private Channel mChannel;
    DecimalFormatSymbols symbols;

    protected ChannelVM(Context context) {
        super(context);
        symbols = new DecimalFormatSymbols();
        // Only the grouping separator is changed; the other symbols follow the default locale.
        symbols.setGroupingSeparator(' ');
    }

    public static ChannelVM build(Context context, Channel channel, int position, boolean allTimeAnimated) {
        ChannelVM channelVM = new ChannelVM(context);
        channelVM.mPosition = position;
        channelVM.mChannel = channel;
        channelVM.mAllTimeAnimated = allTimeAnimated;
        return channelVM;
    }

    public String getTvChannelImage() {
        return mChannel.getChannelImage();
    }

    public String getTvChannelTitle() {
        return mChannel.getTitle();
    }

    public boolean isFirstCell() {
        return mPosition == 0;
    }

    public String getProgression() {
        // Shows at most one decimal, using the default locale's decimal separator. For example, a
        // percent of 12.34 gives "12.3" and 40.0 gives "40".
        return new DecimalFormat("#.#").format(mChannel.getPercent());
    }

    public int getAnimatedProgression() {
        // Scales by 100 and truncates toward zero, so a percent of 12.5 gives 1250.
        return (int) (mChannel.getPercent() * 100);
    }

    public String getSpectators() {
        // For 1234567 viewers this gives "1 234 567", which is inserted into the placeholder of
        // R.string.channel_audiences.
        DecimalFormat formatter = new DecimalFormat("#,###", symbols);
        return String.format(getContext().getString(R.string.channel_audiences), formatter.format(mChannel.getViewers()));
    }

    public boolean isProgressBarAnimated(){
        if(mAllTimeAnimated) {
            return mAllTimeAnimated;
        }
        return animatedSession;
    }

    public boolean isTickerAnimated(){
        if(mAllTimeAnimated) {
            return mAllTimeAnimated;
        }
        return animatedSession;
    }

}
