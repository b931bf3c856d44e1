/*
 * Shows a completed questionnaire read-only, with a fixed completed label as the title and the
 * questionnaire's content title as the subtitle. Its answers appear in an AnswersFragment set to
 * summary mode. The screen requires a valid session and shows a close icon as its up button.
 */
package com.garmelia.ui.activity.questionnaire;

import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Questionnaire;
import com.garmelia.ui.activity.base.ToolbarActivity;

public class QuestionnaireSummaryActivity extends ToolbarActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "QuestionnaireSummary";
	
	Questionnaire questionnaire;
	
	TextView titleView;
	
	TextView subTitleView;
    	
	@Override
	protected boolean needCheckSessionValidity() {
		return true;
	}
	
	@Override
	protected void configureActionBar(ActionBar actionBar) {
		super.configureActionBar(actionBar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
	}
	
	@Override
	protected void afterViews() {
		super.afterViews();
		
		titleView.setText(R.string.questionnaire_status_completed_label);
		// The questionnaire must already be set here. The subclass injects it from the intent
		// extra before the layout is set, and the field stays null if that extra is missing.
		subTitleView.setText(questionnaire.getContentTitle());
		AnswersFragment answersFragment = AnswersFragment_.builder()
				.mode(AnswersAdapter.Mode.SUMMARY)
				.questionnaire(questionnaire)
				.build();
		// The fragment receives the same questionnaire object and is placed in the
		// answers_fragment container.
		addFragment(R.id.answers_fragment, answersFragment);
	}
}
