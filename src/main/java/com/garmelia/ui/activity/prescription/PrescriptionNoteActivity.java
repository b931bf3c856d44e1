/*
 * Optional note step. The entered text becomes the request's patient note, and the request, case,
 * provider and new-case flag go on to the send step for a result.
 */
package com.garmelia.ui.activity.prescription;

import com.garmelia.R;
import com.garmelia.api.MedicationRequest;

public class PrescriptionNoteActivity extends PrescriptionTextActivity {

    MedicationRequest medicationRequest;

    boolean isNewCase;

    @Override
    protected void nextStep() {
        // medicationRequest must already be set when nextStep runs; a null request makes this line
        // throw.
        medicationRequest.setPatientNote(getMessageText());
        PrescriptionSendActivity_.intent(PrescriptionNoteActivity.this)
                .medicationRequest(medicationRequest)
                .patientCase(patientCase)
                .selectedProvider(selectedProvider)
                .isNewCase(isNewCase)
                .startForResult(REQUEST_CODE_NEXT_STEP);
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.activity_prescription_note_toolbar;
    }

    @Override
    protected boolean isMandatory() {
        // Returning false lets the user continue with an empty note.
        return false;
    }

}
