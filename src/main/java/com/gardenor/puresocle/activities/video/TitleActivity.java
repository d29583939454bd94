/*
 * Shows a screen whose toolbar carries a title taken from the launching intent's extras, either as
 * an image or as text. createToolbarParams installs a custom title view only when the
 * display_custom_toolbar_title resource is true. setTitle runs from onCreate after super.onCreate
 * and writes into that custom view only if it already exists; otherwise it falls back to the base
 * toolbar title.
 */
package com.gardenor.puresocle.activities.video;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.toolbar.CustomToolBarTitle;

public class TitleActivity extends BaseCoordinatorActivity {

    /**
     * Set only by createToolbarParams. While it is null, setTitle uses the plain toolbar title.
     */
    private CustomToolBarTitle mCustomToolBarTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activateHomeAsUp();
        setTitle();
    }

    public void setTitle() {
        int titleImage = new BundleManager().from(this).extractTitleImage();
        String title = new BundleManager().from(this).extractTitle();
        // The title is applied when the text is non-empty or the image id is 0 or more. An id of 0
        // passes here, but the branch below needs a value above 0, so an id of 0 shows the text
        // instead.
        if (!TextUtils.isEmpty(title)
                || titleImage > -1) {
            if (null != mCustomToolBarTitleView) {
                // A positive image id wins over the text: the drawable is shown and the text is
                // cleared, so the two never appear together.
                if (titleImage > 0) {
                    mCustomToolBarTitleView.setDrawable(ContextCompat.getDrawable(this, titleImage));
                    mCustomToolBarTitleView.setTitle(null);
                } else {
                    mCustomToolBarTitleView.setDrawable(null);
                    mCustomToolBarTitleView.setTitle(title);
                }
            } else {
                // On this fallback the image id is ignored, and the title may be empty when only
                // an image was supplied.
                setToolbarTitle(title);
            }
        }
    }


    @Override
    public EasyToolbarParams createToolbarParams() {
        EasyToolbarParams params = super.createToolbarParams();
        if (getResources().getBoolean(com.gardenor.puresocle.R.bool.display_custom_toolbar_title)) {
            mCustomToolBarTitleView = new CustomToolBarTitle(this);
            params.toolbarCustomView = mCustomToolBarTitleView;
        }
        return params;
    }

    @Override
    public Fragment getContentFragment() {
        return null;
    }
}
