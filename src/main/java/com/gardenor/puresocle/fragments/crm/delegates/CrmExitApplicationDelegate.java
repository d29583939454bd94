/*
 * Builds both screens of the exit questionnaire straight from view bindings and installs each with
 * setContentView, so the choice screen replaces the popup in the same activity. onCreate must run
 * first, because it stores the activity that loadChoiceFragment inflates into and shows. Each
 * button only forwards a fixed answer code to the listener; which screen follows is left to the
 * listener.
 */
package com.gardenor.puresocle.fragments.crm.delegates;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.databinding.FragmentExitApplicationBinding;
import com.gardenor.puresocle.databinding.FragmentExitChoiceApplicationBinding;
import com.gardenor.puresocle.fragments.crm.interfaces.ICrmExitApplicationActivity;
import com.gardenor.util.application.AppsUtil;

/**
 * Shows the exit questionnaire in its activity: first the popup (yes / yes and why / no), then, on
 * demand, the list of reasons. The reasons answer 4 to 7, so they never read as a plain yes (1) or
 * no (3); closing the list answers a plain yes.
 */
public class CrmExitApplicationDelegate {

    private final ICrmExitApplicationActivity mListener;
    private Activity mActivity;

    public CrmExitApplicationDelegate(ICrmExitApplicationActivity listener) {
        mListener = listener;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        FragmentExitApplicationBinding binding = FragmentExitApplicationBinding.inflate(activity.getLayoutInflater());
        // The application's name fills the format argument of the message.
        binding.popupMessage.setText(activity.getString(R.string.crm_exit_message, AppsUtil.getApplicationName(activity)));
        answer(binding.buttonYes, R.string.crm_exit_yes, () -> mListener.onClickPopup(1));
        answer(binding.buttonYesWhy, R.string.crm_exit_yes_why, () -> mListener.onClickPopup(2));
        answer(binding.buttonNo, R.string.crm_exit_no, () -> mListener.onClickPopup(3));
        activity.setContentView(binding.getRoot());
    }

    public void loadChoiceFragment() {
        FragmentExitChoiceApplicationBinding binding = FragmentExitChoiceApplicationBinding.inflate(mActivity.getLayoutInflater());
        answer(binding.buttonChoice1, R.string.crm_exit_choice1, () -> mListener.onClickWhyResponse(4));
        answer(binding.buttonChoice2, R.string.crm_exit_choice2, () -> mListener.onClickWhyResponse(5));
        answer(binding.buttonChoice3, R.string.crm_exit_choice3, () -> mListener.onClickWhyResponse(6));
        answer(binding.buttonChoice4, R.string.crm_exit_choice4, () -> mListener.onClickWhyResponse(7));
        // The close control is wired directly rather than through answer, since it has no label to
        // set. It reports code 1, the same code as the popup's plain yes.
        binding.choiceClose.setOnClickListener(v -> mListener.onClickWhyResponse(1));
        mActivity.setContentView(binding.getRoot());
    }

    /**
     * Sets the label and binds the click to the given answer, so each answer button is configured
     * in one call.
     */
    private static void answer(Button button, int text, Runnable onClick) {
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
    }
}
