/*
 * Abstract medication request that opens the prescription summary screen with itself. It also
 * copies its sender, recipient, drug name and patient note into a new MedicationRequestSave.
 */
package com.garmelia.model;

import com.garmelia.api.MedicationRequest;
import com.garmelia.api.MedicationRequestSave;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.prescription.PrescriptionSummaryActivity_;

public abstract class MedicationRequestBase extends BaseObject {

	public abstract int getSenderId();
	
	public abstract int getRecipientId();
	
	public abstract String getDrugName();
	
	public abstract String getPatientNote();
	
	public void openMedicationRequest(BaseActivity parent) {
		// The cast means only subclasses that are MedicationRequest can open the summary.
		PrescriptionSummaryActivity_.intent(parent).medicationRequest((MedicationRequest)this).start();
	}

	public MedicationRequestSave asMedicationRequestSave() {
		MedicationRequestSave result = new MedicationRequestSave();
		result.setSenderId(getSenderId());
		result.setRecipientId(getRecipientId());
		result.setDrugName(getDrugName());
		result.setPatientNote(getPatientNote());
		return result;
	}

}
