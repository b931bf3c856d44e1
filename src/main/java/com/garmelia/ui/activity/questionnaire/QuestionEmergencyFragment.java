/*
 * Question screen that can open the emergency screen for a provider and closes its own activity
 * when that screen returns success.
 */
package com.garmelia.ui.activity.questionnaire;

import android.app.Activity;
import android.content.Intent;

import com.garmelia.api.Provider;
import com.garmelia.ui.activity.EmergencyActivity_;

/**
 * Base class for question fragment.
 */
public class QuestionEmergencyFragment extends QuestionBaseFragment {

    private static final int REQUEST_CODE_EMERGENCY = 911;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the emergency request is handled here. A result other than RESULT_OK keeps the
        // questionnaire open.
        if (requestCode == REQUEST_CODE_EMERGENCY) {
            if (resultCode == Activity.RESULT_OK) {
                getA().finish();
            }
        }
    }

    protected void showEmergency(Provider provider) {
        EmergencyActivity_
            .intent(this)
            .provider(provider)
            .startForResult(REQUEST_CODE_EMERGENCY);
    }
}
