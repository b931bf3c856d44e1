/*
 * Entry screen for a prescription refill request, built on the shared new-request screen. It picks
 * its title from the provider handed in, fills the base class's provider and patient before setup,
 * and on tap opens the prescription-name step for a result. The later steps report their outcome
 * through the static result helpers here, which all answer RESULT_OK with a ResultValue extra. On
 * return this screen closes unless the value is START_OVER. It also holds the discard confirmation
 * dialog used by those steps.
 */
package com.garmelia.ui.activity.prescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.User;
import com.garmelia.ui.activity.base.NewRequestActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;

public class PrescriptionRefillActivity extends NewRequestActivity {

    /**
     * Request code that links onAttachMessage's launch to the branch in onActivityResult.
     */
    private static final int REQUEST_CODE_PRESCRIPTION_NAME = 20;
    /**
     * Key for the ResultValue extra, shared by the three result helpers and onActivityResult.
     */
    private static final String EXTRA_RESULT_VALUE = "result.value";

    /**
     * All three helpers report RESULT_OK; the outcome is told apart only by the ResultValue extra,
     * so a caller must read the extra and not the result code.
     */
    static void setCancelResult(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_VALUE, ResultValue.CANCEL);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    static void setSuccessResult(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_VALUE, ResultValue.SUCCESS);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    static void setStartOverResult(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_VALUE, ResultValue.START_OVER);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    Case patientCase;
    User providerUser;

    @Override
    protected String getTitleText() {
        // With no provider handed in, the generic prescription title is used; otherwise the
        // provider's display name becomes the title.
        if (providerUser == null)
            return getString(R.string.prescription_title);
        else
            return providerUser.getDisplayName();
    }

    @Override
    protected String getSubTitleText() {
        return getString(R.string.prescription_subtitle, authManager.getPatientName());
    }

    @Override
    protected String getDescriptionText() {
        return getString(R.string.prescription_description);
    }

    @Override
    protected String getLabelText() {
        return getString(R.string.prescription_label);
    }

    @Override
    protected void afterViews() {
        // The provider menu hands on the provider as providerUser and no patient; the base class
        // resolves the provider by selectedProviderId, and the case picker reads the patient.
        if (providerUser != null)
            selectedProviderId = providerUser.getUserId();
        // Only filled when no patient came with the Intent, so an explicit patient extra wins over
        // the signed-in one.
        if (patient == null)
            patient = authManager.getCurrentPatient();
        super.afterViews();
        // Runs after super.afterViews(), so this text replaces any subtitle the base setup wrote.
        subTitleView.setText(getString(R.string.prescription_subtitle, authManager.getPatientName()));
        // getSelectedProvider() is called after the base setup, which the comment above says
        // resolves the provider from selectedProviderId.
        providersContainerView.setPrimaryProvider(getSelectedProvider());
    }

    /**
     * Hands the patient, the selected provider and the case to the name step; its answer comes
     * back through onActivityResult with REQUEST_CODE_PRESCRIPTION_NAME.
     */
    void onAttachMessage() {
        PrescriptionNameActivity_
                .intent(this)
                .patient(patient)
                .selectedProvider(getSelectedProvider())
                .patientCase(patientCase)
                .startForResult(REQUEST_CODE_PRESCRIPTION_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: SUCCESS or CANCEL closes this screen, START_OVER keeps it open, and RESULT_OK
        // with null data also keeps it open; any other request code or result goes to the base
        // class.
        if (requestCode == REQUEST_CODE_PRESCRIPTION_NAME && resultCode == Activity.RESULT_OK) {
            // Close this screen unless the user asked to start over
            if (data != null && data.getSerializableExtra(EXTRA_RESULT_VALUE) != ResultValue.START_OVER)
                finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getContentContainerBackgroundColorResId() {
        return R.color.refill_rx_background;
    }

    /**
     * Kept in the result Intent as a Serializable; onActivityResult compares by identity, which
     * holds for enum constants after deserialisation.
     */
    private enum ResultValue {
        SUCCESS,
        CANCEL,
        START_OVER
    }

    /**
     * Shown when the user backs out of a later step; PrescriptionSendActivity checks for this
     * class by name in onYesClick before it sets the CANCEL result.
     */
    public static class CancelConfirmationDialogFragment extends ConfirmationDialogFragment {

        public static void show(FragmentManager fragmentManager) {
            // Needs no arguments, so an empty Bundle is passed.
            show(fragmentManager, CancelConfirmationDialogFragment.class, new Bundle());
        }

        @Override
        protected int getMessage() {
            return R.string.prescription_cancel_confirm_message;
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.discard;
        }

        @Override
        protected int getTitle() {
            return R.string.prescription_cancel_confirm_title;
        }
    }

}
