/*
 * Shows a question's answer options as a vertical list of selectable text rows and lets the user
 * toggle them. The constructor finds the list inside the given view and attaches a linear layout,
 * this adapter and a scroll shadow. It then loads the question if one is given. Tapping a row
 * flips that option's reported flag on the question's Answer, rebuilds all rows from the question
 * so the highlights are redrawn, and then runs the optional callback. When the answer allows zero
 * to one selections, the other options are cleared first, so the list acts as a single choice.
 */
package com.garmelia.ui.activity.questionnaire;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Answer;
import com.garmelia.api.AnswerOption;
import com.garmelia.api.Question;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter to bind {@link com.garmelia.api.AnswerOption}s to the Views.
 */
public class QuestionChoicesAdapter extends RecyclerAdapter<AnswerOption> {

    private static final String TAG = "QuestionChoicesAdapter";

    private final BaseActivity context;
    private Question question;

    private static final int TYPE_CHOICE = 0;
    private Runnable onSelectedChanged;

    public QuestionChoicesAdapter(BaseActivity context, View view, Question question, Runnable onSelectedChanged) {

        this.context = context;
        this.onSelectedChanged = onSelectedChanged;
        RecyclerView questionsChoiceList = AndroidUtils.findView(view, R.id.question_choice_list);
        questionsChoiceList.setLayoutManager(new LinearLayoutManager(context));
        questionsChoiceList.setAdapter(this);

        View shadowView = AndroidUtils.findView(view, R.id.question_choice_shadow);
        questionsChoiceList.addOnScrollListener(new ScrollShadowListener(questionsChoiceList, shadowView));
        // A null question leaves the list empty until setQuestion is called later.
        if (question != null) {
            setQuestion(question);
        }
    }

    public void setQuestion(Question question) {
        this.question = question;
        questionChanged();
    }

    /**
     * Rebuilds the row list from the answer's options on every call. A null question, answer or
     * options array gives an empty list instead of an exception.
     */
    private void questionChanged() {
        List<AnswerOption> options = new ArrayList<>();
        if (question != null && question.getAnswer() != null && question.getAnswer().getOptions() != null)
            Collections.addAll(options, question.getAnswer().getOptions());
        replaceAll(options);
        // A full refresh is used so every row rebinds and picks up selected states changed by the
        // single-choice clearing, not just the tapped row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ChoiceViewHolder(parent);
    }

    /**
     * There is only one row kind, so onCreateViewHolder ignores the type it receives.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_CHOICE;
    }

    private class ChoiceViewHolder extends RecyclerViewHolder {

        private final TextView optionValueView;

        public ChoiceViewHolder(ViewGroup parent) {

            super(context, parent, R.layout.fragment_question_choice_item);
            optionValueView = (TextView) getItemView();
        }

        @Override
        public void onBindViewHolder(AnswerOption option, RecyclerAdapter adapter) {

            optionValueView.setText(option.getPatientText());
            // The row's selected state mirrors the option's reported flag, so the highlight
            // follows the model on each rebind.
            optionValueView.setSelected(option.getBooleanReported());
            optionValueView.setOnClickListener(view -> {
                Answer answer = outerAdapter().question.getAnswer();
                // Min 0 and max 1 means at most one option may be chosen. Each other option whose
                // reported value is non-null is set to false before the tapped one toggles.
                // Example: with A reported true, B reported null and C untouched, tapping C sets A
                // to false, leaves B null and then toggles C.
                if (answer.getMin() == 0 && answer.getMax() == 1) {
                    for (AnswerOption answerOption : answer.getOptions())
                        if (answerOption.getValue() != option.getValue() && answerOption.getReported() != null)
                            answerOption.setReported(false);

                }
                // The toggle happens after the clearing, so tapping an already selected option in
                // single-choice mode deselects it and leaves nothing chosen.
                option.toggleBooleanReported();
                outerAdapter().questionChanged();
                if (outerAdapter().onSelectedChanged != null)
                    outerAdapter().onSelectedChanged.run();
            });
        }

        /**
         * Gives the lambda a named path to the enclosing adapter's question, refresh method and
         * callback.
         */
        private QuestionChoicesAdapter outerAdapter() {
            return QuestionChoicesAdapter.this;
        }
    }

}
