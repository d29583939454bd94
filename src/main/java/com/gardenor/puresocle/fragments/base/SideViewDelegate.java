package com.gardenor.puresocle.fragments.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.R;

/**
 * Side list of a screen, shown in its side_container: always on tablets, and on phones opened and
 * closed from a toolbar item, like a drawer.
 */
public abstract class SideViewDelegate {

    protected final Fragment mFragment;
    private View mSideContainer;

    public SideViewDelegate(Fragment fragment) {
        mFragment = fragment;
        fragment.setHasOptionsMenu(true);
    }

    /**
     * The list to show, null while there is none yet.
     */
    protected abstract Fragment createSideFragment();

    private boolean isAlwaysShown() {
        return mFragment.getResources().getBoolean(R.bool.isTablet);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSideContainer = view.findViewById(R.id.side_container);
        if (mSideContainer != null) {
            mSideContainer.setVisibility(isAlwaysShown() ? View.VISIBLE : View.GONE);
            showSideFragment();
        }
    }

    /**
     * Puts the list in the side view, unless one is there already.
     */
    protected void showSideFragment() {
        if (mSideContainer == null || !mFragment.isAdded()
                || mFragment.getChildFragmentManager().findFragmentById(R.id.side_container) != null) {
            return;
        }
        Fragment fragment = createSideFragment();
        if (fragment != null) {
            mFragment.getChildFragmentManager().beginTransaction().replace(R.id.side_container, fragment).commitAllowingStateLoss();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isAlwaysShown() && menu.findItem(R.id.side_view) == null) {
            menu.add(Menu.NONE, R.id.side_view, Menu.NONE, R.string.side_articles_list_title)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.side_view || mSideContainer == null) {
            return false;
        }
        mSideContainer.setVisibility(mSideContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return true;
    }

    /**
     * @return true when back closed the side view
     */
    public boolean onBackPressed() {
        if (isOpen()) {
            closeDrawer();
            return true;
        }
        return false;
    }

    private boolean isOpen() {
        return mSideContainer != null && !isAlwaysShown() && mSideContainer.getVisibility() == View.VISIBLE;
    }

    public void closeDrawer() {
        if (isOpen()) {
            mSideContainer.setVisibility(View.GONE);
        }
    }
}
