/*
 * Hosts a person's profile header together with a fragment showing a horizontal list of that
 * person's pictures. The constructor stores the person and their image list, then init inflates
 * the container layout, builds a PeopleHeader and puts the picture fragment into the fragment slot
 * through the activity's support fragment manager. On tablets the header is laid over the
 * bottom-left of a FrameLayout; on phones the layout is a LinearLayout, the photo count text is
 * filled in and the header is appended. The context must be an AppCompatActivity.
 */
package com.gardenor.puresocle.views.headers;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.people.PeopleHeaderPictureHorizontalListRecyclerFragment;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.People;

import java.util.ArrayList;

public class PeopleHeaderContainer extends FrameLayout {

    People mPeople;

    ArrayList<Media> mImages;

    public PeopleHeaderContainer(@NonNull Context context, People people) {
        super(context);
        mPeople = people;
        // people.getMedias() must not be null here.
        mImages = people.getMedias().getImages();
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.fragment_people_header, this);
        ViewGroup layout;

        PeopleHeader view = new PeopleHeader(getContext(), null, mPeople);

        FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PeopleHeaderPictureHorizontalListRecyclerFragment fragment = PeopleHeaderPictureHorizontalListRecyclerFragment.getInstance(mPeople.getId(), mImages);
        ft.replace(R.id.fragment, fragment);
        // commit is asynchronous, so the fragment is attached after init returns, not during it.
        ft.commit();

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            // The tablet layout must declare R.id.layout as a FrameLayout and the phone layout as
            // a LinearLayout, matching these casts.
            layout = (FrameLayout) findViewById(R.id.layout);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layout.addView(view, layoutParams);
        } else {
            layout = (LinearLayout) findViewById(R.id.layout);
            TextView nbrPhotosText = (TextView) layout.findViewById(R.id.number_of_photos);
            // String.valueOf is needed because setText with an int would treat the count as a
            // string resource id.
            nbrPhotosText.setText(String.valueOf(mPeople.getStats().getNbImages()));
            layout.addView(view);
        }
    }

}
