/*
 * Screen for starting a new case for a patient. It supplies the title, subtitle (with the patient
 * name from authManager), description, label and background color that the shared new-request
 * screen displays, then adds an issues fragment once the views are bound. Tapping attach message
 * opens the attach-message screen for the selected provider. A RESULT_OK from that screen closes
 * this one as well, and every other result goes to the base class.
 */
package com.garmelia.ui.activity.cases;

import android.content.Intent;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.NewRequestActivity;

/**
 * Activity for new case creating
 */
public class NewCaseActivity extends NewRequestActivity {
    /**
     * onActivityResult matches this code to recognise the attach-message result; any other code is
     * passed on to the base class.
     */
    private static final int REQUEST_CODE_ATTACH_MESSAGE = 20;

    @Override
    protected String getTitleText() {
        return getString(R.string.new_case_title);
    }

    @Override
    protected String getSubTitleText() {
        return getString(R.string.new_case_subtitle, authManager.getPatientName());
    }

    @Override
    protected String getDescriptionText() {
        return getString(R.string.new_case_description);
    }

    @Override
    protected String getLabelText() {
        return getString(R.string.new_case_label);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The fragment gets the same patient and selected provider as this screen, so both work on
        // one case context.
        addFragment(R.id.fragment_container, IssuesFragment_.builder()
                .patient(patient)
                .selectedProvider(getSelectedProvider())
                .build());
    }

    void onAttachMessage() {
        // The selected provider is dereferenced right away through asUser, so a provider must be
        // selected before this runs.
        Provider provider = getSelectedProvider();
        AttachMessageActivity_.intent(this)
                .providerUser(provider.asUser())
                .patient(patient)
                .selectedProvider(provider)
                .startForResult(REQUEST_CODE_ATTACH_MESSAGE);
    }

    @Override
    protected int getContentContainerBackgroundColorResId() {
        return R.color.new_case_background;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes each resume on to the providers container view, including returns from the
        // attach-message screen.
        providersContainerView.onActivityResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ATTACH_MESSAGE && resultCode == RESULT_OK) {
            // Closing here as well means a successful attachment leaves the user past the new-case
            // screen, not back on it.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
