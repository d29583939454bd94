package com.gardenor.puresocle.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A frame that shows a fragment; the frame's id is the fragment's container id, so it must have
 * one, unique in its screen, and be in the screen when the fragment is added.
 */
public class FragmentContainer extends FrameLayout {

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().replace(getId(), fragment).commit();
    }
}
