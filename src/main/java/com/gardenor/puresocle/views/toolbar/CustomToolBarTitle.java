/*
 * A toolbar title widget that inflates a layout holding a text label and an image, and sizes
 * itself to the screen width minus two action-bar-sized slots so it fits between a button on each
 * side. Every constructor funnels into the three-argument one, which calls init() once per
 * instance. After that, setTitle and setDrawable show, fill or hide the two children, and
 * onConfigurationChanged recomputes the width when the screen changes, for example on rotation.
 */
package com.gardenor.puresocle.views.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardenor.puresocle.R;
import com.gardenor.util.screen.ScreenUtil;

public class CustomToolBarTitle extends LinearLayout {

    private TextView toolbarTitle;
    private ImageView toolbarImage;

    public CustomToolBarTitle(Context context) {
        this(context, null);
    }

    /**
     * Both other constructors chain into this one, so init() runs exactly once for each instance.
     */
    public CustomToolBarTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomToolBarTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
        // Inflates with this view as the root, so the two children looked up next exist only after
        // this call.
        View.inflate(getContext(), R.layout.custom_toolbar_view, this);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarImage = findViewById(R.id.toolbar_image);

        // ---------------------------------------------------------------------------------------------------------
        // On calcule la taille de la zone à afficher : correspond à l'écran total moins la taille des boutons de la toolbar 
        // (deux boutons autour d'un titre centré)
        // ---------------------------------------------------------------------------------------------------------
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtil.getScreenWidth(getContext()) - getActionBarHeight() * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        // Si le titre est vide le layout devient visibility GONE
        if (TextUtils.isEmpty(title)) {
            toolbarTitle.setVisibility(GONE);
        } else {
            // Sinon on l'affiche
            toolbarTitle.setVisibility(VISIBLE);
            // Non-empty text is shown with one trailing space appended, e.g. "Home" is displayed
            // as "Home ".
            toolbarTitle.setText(title + " ");
        }
    }

    public void setTitle(int resId) {
        // Si le titre est vide le layout devient visibility GONE
        if (resId == 0) {
            // Zero is treated as no resource, since Android resource ids are never 0.
            toolbarTitle.setVisibility(GONE);
        } else {
            // Sinon on l'affiche
            toolbarTitle.setVisibility(VISIBLE);
            toolbarTitle.setText(getResources().getString(resId));
        }
    }


    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            toolbarImage.setVisibility(VISIBLE);
            toolbarImage.setImageDrawable(drawable);
        } else {
            // A null drawable hides the image view instead of leaving the previously set image
            // visible.
            toolbarImage.setVisibility(GONE);
        }
    }

    /**
     * Méthode pour récupérer la taille de la toolbar.
     */
    public int getActionBarHeight() {
        // Calculate ActionBar height
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize}
        );
        // Falls back to 0 when the theme defines no action bar size, which makes the title span
        // the full screen width. The TypedArray must be recycled after reading, as done on the
        // next line.
        int actionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return actionBarSize;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Same formula as in init(): a 1080 px wide screen with a 168 px action bar gives 1080 - 2
        // × 168 = 744 px.
        params.width = ScreenUtil.getScreenWidth(getContext()) - getActionBarHeight() * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }


}
