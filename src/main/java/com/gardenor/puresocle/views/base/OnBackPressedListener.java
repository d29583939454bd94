package com.gardenor.puresocle.views.base;

/**
 * A screen part that handles the back key before its activity does.
 */
public interface OnBackPressedListener {

    /**
     * @return false to let the activity go back, true when the key was used here
     */
    boolean onBackPressed();
}
