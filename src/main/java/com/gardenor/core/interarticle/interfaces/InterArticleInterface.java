/*
 * Contract a pager host fills: a starting data index, a fragment per dataset item or ad id, the
 * dataset, an extra page listener, and a target string.
 */
package com.gardenor.core.interarticle.interfaces;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.core.interarticle.fragments.AdFragment;

import java.util.List;

public interface InterArticleInterface {

    int getInitialPosition();

    Fragment getItem(Parcelable o);

    AdFragment getAdItem(String adId);

    List<? extends Parcelable> getDataset();

    ViewPager.OnPageChangeListener getOnPageChangeListener();

    String getTarget();
}
