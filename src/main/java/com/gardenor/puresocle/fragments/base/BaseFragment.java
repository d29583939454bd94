package com.gardenor.puresocle.fragments.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment that loads its content while a progress view is shown in place of its main view.
 * Subclasses give both views; either may be null, e.g. once the view is destroyed.
 */
public class BaseFragment extends Fragment {

    protected View getProgressView() {
        return null;
    }

    protected View getMainView() {
        return getView();
    }

    public void showProgress() {
        showMainView(false);
    }

    public void hideProgress() {
        showMainView(true);
    }

    private void showMainView(boolean main) {
        View progress = getProgressView();
        View content = getMainView();
        if (progress != null) {
            progress.setVisibility(main ? View.GONE : View.VISIBLE);
        }
        // With no progress view the main view stays shown.
        if (content != null && content != getView()) {
            content.setVisibility(main || progress == null ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
