/*
 * Picks which welcome header variant to show: FIRST when CRMManager asks for a welcome header,
 * otherwise a label that DateUtils derives from the timestamp of the app's last move to the
 * background. The constants hold the label strings, with NONE being the empty string.
 */
package com.gardenor.puresocle.data.header;

import android.content.Context;

import com.gardenor.core.state.EasyApplicationStateManager;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.utils.DateUtils;

public class HeaderCappingManager {

    public static final String FIRST = "first";
    public static final String NONE = "";
    public static final String ONEWEEK = "oneweek";
    public static final String THREEDAYS = "threedays";
    public static final String YESTERDAY = "yesterday";
    private Context mContext;


    public HeaderCappingManager(Context pContext) {
        mContext = pContext;
    }

    public String getLastSeen(){
        if(CRMManager.get().addWelcomeHeader(mContext)){
            return FIRST;
        }
        else{
            long lastTimestamp = EasyApplicationStateManager.get(mContext).getLastBackgroundTimestamp();
            return DateUtils.getCappingSince(lastTimestamp);
        }
    }


}
