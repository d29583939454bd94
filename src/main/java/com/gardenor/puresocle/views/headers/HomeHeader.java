package com.gardenor.puresocle.views.headers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gardenor.puresocle.R;

/**
 * Header of the home list: a title, a subtitle and a fragment below them (header_home).
 */
public class HomeHeader extends LinearLayout {

    private final TextView mTitle;
    private final TextView mSubTitle;

    public HomeHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.header_home, this);
        mTitle = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.subTitle);
    }

    /**
     * An empty title hides its line.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * An empty subtitle hides its line.
     */
    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    /**
     * Shows the fragment under the titles; the header must be in the screen of fragmentManager.
     */
    public void setContentFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
