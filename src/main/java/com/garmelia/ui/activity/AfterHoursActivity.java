/*
 * Screen that shows either limit-new-requests details or after-hours office details. afterViews
 * fills the call label and the message text from whichever is present. Both the call action and
 * the dismiss action open the dashboard before this screen closes.
 */
package com.garmelia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.LimitNewRequests;
import com.garmelia.api.OutOfOffice;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;

public class AfterHoursActivity extends BaseActivity {

    OutOfOffice outOfOffice;

	LimitNewRequests limitNewRequests;

    TextView afterHoursCallView;
    TextView afterHoursTextView;

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void afterViews() {

        super.afterViews();

		// LimitNewRequests wins when both are set. The else branch dereferences outOfOffice, so
		// one of the two must be supplied. A null label falls back to the call-the-office string,
		// while a null message keeps the layout's own text.
		if (limitNewRequests != null) {
			if(limitNewRequests.getLimitNewRequestCallLabel() != null) {
				afterHoursCallView.setText(limitNewRequests.getLimitNewRequestCallLabel());
			} else {
				afterHoursCallView.setText(getString(R.string.dialog_call_the_office));
			}
			if (limitNewRequests.getLimitNewRequestText() != null) {
				afterHoursTextView.setText(limitNewRequests.getLimitNewRequestText());
			}
		}
        else {
			if(outOfOffice.getAfterHoursCallLabel() != null) {
				afterHoursCallView.setText(outOfOffice.getAfterHoursCallLabel());
			} else {
				afterHoursCallView.setText(getString(R.string.dialog_call_the_office));
			}
			if (outOfOffice.getAfterHoursText() != null) {
				afterHoursTextView.setText(outOfOffice.getAfterHoursText());
			}
        }

    }

    /**
     * Starts the dashboard first, then opens the phone number from the same source afterViews
     * used, as a tel: URI. With no number, only the dashboard opens, and RESULT_OK is set either
     * way.
     */
    void onCall() {

		DashboardActivity_.intent(this).start();
        if(limitNewRequests != null) {
            if (limitNewRequests.getLimitNewRequestPhone() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + limitNewRequests.getLimitNewRequestPhone()));
                startActivity(intent);
            }
        } else {
            if (outOfOffice.getAfterHoursPhone() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + outOfOffice.getAfterHoursPhone()));
                startActivity(intent);
            }

        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns to the dashboard without setting a result.
     */
    void onDismiss() {
		DashboardActivity_.intent(this).start();
        finish();
    }

}
