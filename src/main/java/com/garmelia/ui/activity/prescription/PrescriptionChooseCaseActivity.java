/*
 * Case-choice step of the prescription flow. The base screen lists cases plus a new-case entry,
 * and the action button sends the chosen case with the request and provider to the attach-photo
 * step. Any returned result closes this screen with RESULT_OK and the returned data. Back and up
 * show the cancel confirmation, and a yes sets the cancel result and finishes.
 */
package com.garmelia.ui.activity.prescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Objects;
import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.MedicationRequest;
import com.garmelia.ui.activity.base.ChooseCaseActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;

public class PrescriptionChooseCaseActivity extends ChooseCaseActivity implements ConfirmationDialogFragment.ConfirmationDialogListener {

    private static final int REQUEST_CODE_NEXT_STEP = 20;

    MedicationRequest medicationRequest;

    @Override
    protected boolean isNewCaseItemEnabled() {
        // The new-case entry is shown in this flow.
        return true;
    }

    @Override
    protected void onActionButton(final Case _case) {
        // When no case is chosen, the button does nothing.
        if (_case != null) {
            // A new case is the one whose id is Integer.MIN_VALUE; the flag travels with the
            // chosen case to the later steps.
            PrescriptionAttachPhotoActivity_.intent(PrescriptionChooseCaseActivity.this)
                    .patientCase(_case)
                    .selectedProvider(selectedProvider)
                    .medicationRequest(medicationRequest)
                    .isNewCase(_case.getCaseId() == Integer.MIN_VALUE)
                    .startForResult(REQUEST_CODE_NEXT_STEP);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.prescription_choose_case_title;
    }

    @Override
    protected int getActionButtonTextId() {
        return R.string.next;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are not checked: whatever comes back is passed up with
        // RESULT_OK and this screen finishes, so the flow unwinds one screen at a time.
        super.onActivityResult(requestCode, resultCode, data);

        setResult(Activity.RESULT_OK, data);

        finish();
    }

    @Override
    protected int getColorResId() {
        return R.color.refill_rx_background;
    }

    @Override
    protected int getShadowTopBackgroundResId() {
        return R.drawable.refill_rx_shadow;
    }

    @Override
    protected int getShadowBottomBackgroundResId() {
        return R.drawable.refill_rx_shadow_rotated;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onUp() {
        cancel();
    }

    @Override
    public void onYesClick(Bundle arguments, String fragmentTag) {
        // Only the cancel confirmation's tag leads to the cancel result. Other confirmation
        // dialogs are ignored here.
        if (Objects.equal(fragmentTag, PrescriptionRefillActivity.CancelConfirmationDialogFragment.class.getName())) {
            PrescriptionRefillActivity.setCancelResult(this);
            finish();
        }
    }

    private void cancel() {
        PrescriptionRefillActivity.CancelConfirmationDialogFragment.show(getSupportFragmentManager());
    }
}
