/*
 * First step of the prescription flow, where the user enters the drug name, which is required. The
 * name starts a new MedicationRequest with the current user as sender. With no case given, the
 * flow goes to case choice; otherwise it goes straight to attach-photo with that case.
 */
package com.garmelia.ui.activity.prescription;

import com.garmelia.R;
import com.garmelia.api.MedicationRequest;

public class PrescriptionNameActivity extends PrescriptionTextActivity {

    @Override
    protected void nextStep() {
        // A fresh request is built on each call, so going back and pressing next again discards
        // any earlier request.
        MedicationRequest medicationRequest = new MedicationRequest();

        medicationRequest.setSenderId(authManager.getUserId());
        medicationRequest.setDrugName(getMessageText());

        // Without a case, the choose-case step picks one and works out the new-case flag. The
        // direct branch sends no isNewCase extra, so the attach step keeps false.
        if (patientCase == null) {
            PrescriptionChooseCaseActivity_.intent(PrescriptionNameActivity.this)
                    .patient(patient)
                    .selectedProvider(selectedProvider)
                    .medicationRequest(medicationRequest)
                    .isMedication(true)
                    .startForResult(REQUEST_CODE_NEXT_STEP);
        } else {
            PrescriptionAttachPhotoActivity_.intent(PrescriptionNameActivity.this)
                    .patientCase(patientCase)
                    .selectedProvider(selectedProvider)
                    .medicationRequest(medicationRequest)
                .startForResult(REQUEST_CODE_NEXT_STEP);
        }
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.activity_prescription_name_toolbar;
    }

    @Override
    protected boolean isMandatory() {
        return true;
    }
}
