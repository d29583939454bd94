/*
 * Shows an exit-confirmation popup and hands the user's answer back to the activity that launched
 * it. openMe starts it for a result with a fade, and the delegate shows the popup. onClickPopup
 * either finishes with the choice or loads a follow-up question, and onClickWhyResponse finishes
 * with that answer. The answer travels in the result Intent under CRM_application_quit_result with
 * RESULT_OK.
 */
package com.gardenor.puresocle.activities.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.activities.home.HomeBaseActivity;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.fragments.crm.delegates.CrmExitApplicationDelegate;
import com.gardenor.puresocle.fragments.crm.interfaces.ICrmExitApplicationActivity;
import com.gardenor.puresocle.utils.BatchUtil;

public class CrmExitApplicationActivity extends BaseActivity implements ICrmExitApplicationActivity {

    private CrmExitApplicationDelegate mDelegate;

    /**
     * Created lazily and then reused, so onCreate and later popup clicks talk to the same
     * delegate.
     */
    protected synchronized CrmExitApplicationDelegate getEasyDelegate() {
        if (mDelegate == null) {
            mDelegate = new CrmExitApplicationDelegate(this);
        }
        return mDelegate;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getEasyDelegate().onCreate(this, savedInstanceState);
        CRMManager.get().setShowPopupExit(this);
        TagManager.ga().screen("form_appear").tag();
        BatchUtil.INSTANCE.tagScreen("form_appear");
    }

    @Override
    public void onClickPopup(final int choice) {
        // 3 = "No", 1 = "Yes"; any other choice asks why
        if (choice == 3 || choice == 1) {
            TagManager.ga().event(Category.CRM, "Leave_App").label(choice == 3 ? "No" : "Yes").tag();
            finishWithResponse(choice);
        } else {
            TagManager.ga().event(Category.CRM, "Leave_App").label("Yes_why").tag();
            getEasyDelegate().loadChoiceFragment();
        }
    }

    @Override
    public void onClickWhyResponse(final int choice) {
        finishWithResponse(choice);
    }

    private void finishWithResponse(final int choice) {
        Intent data = new Intent();
        data.putExtra("CRM_application_quit_result", choice);
        setResult(RESULT_OK, data);
        finish();
    }

    public static void openMe(final Activity context) {
        // The request code must match the caller's onActivityResult check. This needs an Activity
        // because the result is delivered back to it.
        context.startActivityForResult(new Intent(context, CrmExitApplicationActivity.class), HomeBaseActivity.REQUEST_CRM_EXIT_APPLICATION);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
