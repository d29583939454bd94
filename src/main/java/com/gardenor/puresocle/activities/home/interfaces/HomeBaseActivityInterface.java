package com.gardenor.puresocle.activities.home.interfaces;

import android.os.Parcelable;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.ArrayList;

/**
 * What the home feed asks of the activity hosting it: the sections mixed into the feed, their
 * count, the content of the feed header and the fixed bottom layout.
 */
public interface HomeBaseActivityInterface {

    ArrayList<PureSection> getSections(FeedHome<NewsBase> feedContainer);

    int getNumberOfSections();

    int getNumberOfNewsUnderSection();

    boolean applicationHaveNotificationsMenu();

    Fragment getHeaderContentFragment(ArrayList<Parcelable> headers);

    void addFixBottomLayoutIfNeeded(FrameLayout fixBottomLayout);
}
