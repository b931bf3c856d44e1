/*
 * Shows a questionnaire's answers. afterViews builds an AnswersAdapter over answers_container from
 * the mode and questionnaire fields, which AnswersFragment_ fills from the arguments.
 * onDestroyView unregisters the adapter's receivers before the base teardown.
 */
package com.garmelia.ui.activity.questionnaire;

import com.garmelia.R;
import com.garmelia.api.Questionnaire;
import com.garmelia.ui.activity.base.BaseFragment;

public class AnswersFragment extends BaseFragment {

    AnswersAdapter.Mode mode;

    Questionnaire questionnaire;

    private AnswersAdapter answersAdapter;

    void afterViews() {
        answersAdapter = new AnswersAdapter(getA(), find(R.id.answers_container), mode, questionnaire);
    }

    @Override
    public void onDestroyView() {
        if (answersAdapter != null) {
            answersAdapter.unregisterAllReceivers();
        }
        super.onDestroyView();
    }
}
