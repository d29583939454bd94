package com.gardenor.puresocle.fragments.crm.interfaces;

/**
 * The screen that hosts the exit questionnaire and receives its answers.
 */
public interface ICrmExitApplicationActivity {

    /** 1 = "Yes", 2 = "Yes, and here is why", 3 = "No". */
    void onClickPopup(int choice);

    /** The reason picked on the choice screen. */
    void onClickWhyResponse(int choice);
}
