/*
 * Shows a count badge that hides itself at zero and caps the number shown at 30. Text colour
 * changes made through setTextColor are dropped.
 */
package com.gardenor.puresocle.views.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gardenor.util.view.font.FontButton;

public class NotificationBadge extends FontButton {

    public NotificationBadge(Context context){
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public NotificationBadge(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, 0 gives empty text and GONE, 7 gives "7", and 45 gives "30". A negative value
     * is not zero, so it is shown as is and stays visible.
     */
    public void setBadgeNumber(int badgeNumber){
        setText(badgeNumber == 0 ? "" :
                String.valueOf(Math.min(badgeNumber, 30)));
        if(badgeNumber == 0){
            setVisibility(View.GONE);
        }
        else{
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTextColor(int color) {
        //Text color changes are ignored
    }
}
