/*
 * Shows a read-only summary of the MedicationRequest received as an extra, in a modal dialog
 * activity. After the views exist, it tints the root by message id and hands the list to a
 * PrescriptionSummaryAdapter, whose broadcast receivers are released in onDestroy.
 */
package com.garmelia.ui.activity.prescription;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmelia.R;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.ModalDialogActivity;

public class PrescriptionSummaryActivity extends ModalDialogActivity
{
    /* Intent extras */
    MedicationRequest medicationRequest;

    protected Provider selectedProvider;

    private PrescriptionSummaryAdapter adapter;

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        View activityPrescriptionSummary = findViewById(R.id.activity_prescription_summary);
        // A message id of 0 selects refill_rx_background; any other id, such as 7, selects
        // filled_rx_background.
        if(medicationRequest.getMessageId() == 0){
            activityPrescriptionSummary.setBackgroundColor(getResources().getColor(R.color.refill_rx_background));
        }else{
            activityPrescriptionSummary.setBackgroundColor(getResources().getColor(R.color.filled_rx_background));
        }
        adapter = new PrescriptionSummaryAdapter(this,(RecyclerView) find(R.id.prescription_summary_list),medicationRequest);
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    public void onDestroy() {
        // adapter is null if afterViews never ran; its receivers are unregistered before the
        // parent's teardown.
        if(adapter != null) {
            adapter.unregisterAllReceivers();
        }
        super.onDestroy();
    }
}
