/*
 * Flattens a questionnaire into one list of Question rows for a RecyclerView, putting private
 * marker subclasses (title, divider, attachments, gap) around the real questions. getItemViewType
 * turns each row's class into a view type, and onCreateViewHolder picks the matching holder. The
 * constructor attaches the adapter to the list found under the given root view, and
 * setQuestionnaire rebuilds the rows at any time. Each attachments holder registers a broadcast
 * receiver with the activity and adds it to a shared list. unregisterAllReceivers must be called
 * when the view goes away; AnswersFragment does this in onDestroyView.
 */
package com.garmelia.ui.activity.questionnaire;

import android.content.BroadcastReceiver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Iterables;
import com.garmelia.R;
import com.garmelia.api.Medium;
import com.garmelia.api.Question;
import com.garmelia.api.QuestionGroup;
import com.garmelia.api.Questionnaire;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.mediums.MediumsAdapter;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

import java.util.ArrayList;
import java.util.List;

public class AnswersAdapter extends RecyclerAdapter<Question> {
    private static final String TAG = "AnswersAdapter";
    private static final int TYPE_ANSWER = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_GAP = 3;
    private static final int TYPE_ATTACHMENTS = 4;

    private final BaseActivity context;
    /**
     * Has one entry per AnswerAttachmentsViewHolder created, not per attachments row, because
     * holders are recycled. Filled in the holder constructor and emptied only by
     * unregisterAllReceivers.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    private Mode mode;
    private Questionnaire questionnaire;

    /**
     * Flags for the extra rows questionnaireChanged adds. displayTitle puts a title row first and
     * displayGap puts a gap row last. SUMMARY adds neither row; REVIEW adds only the title.
     */
    public enum Mode {
        SUMMARY(false, false),
        REVIEW(true, false);

        private boolean displayTitle;
        private boolean displayGap;

        Mode(boolean displayTitle, boolean displayGap) {
            this.displayTitle = displayTitle;
            this.displayGap = displayGap;
        }
    }

    public AnswersAdapter(BaseActivity context, View root, Mode mode) {
        this(context, root, mode, null);
    }

    /**
     * mode must be non-null because questionnaireChanged reads its flags. The list also gets a
     * ScrollShadowListener tied to the answers_shadow view. With a null questionnaire the adapter
     * has no rows until setQuestionnaire is called.
     */
    public AnswersAdapter(BaseActivity context, View root, Mode mode, Questionnaire questionnaire) {
        this.context = context;
        this.mode = mode;

        RecyclerView answersList = (RecyclerView) AndroidUtils.findView(root, R.id.answers_list);
        answersList.setLayoutManager(new LinearLayoutManager(context));
        answersList.setAdapter(this);
        View shadowView = AndroidUtils.findView(root, R.id.answers_shadow);
        answersList.addOnScrollListener(new ScrollShadowListener(answersList, shadowView));
        if (questionnaire != null) {
            setQuestionnaire(questionnaire);
        }
    }

    /**
     * Clears the list after unregistering, so a second call does nothing and no receiver is
     * unregistered twice.
     */
    public void unregisterAllReceivers() {
        if (!receivers.isEmpty()) {
            for (BroadcastReceiver receiver : receivers) {
                context.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
    }

    /**
     * A null questionnaire is accepted and leaves only the rows that mode adds.
     */
    public void setQuestionnaire(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
        questionnaireChanged();
    }

    /**
     * Example in REVIEW mode with one group of two questions, where the second has one medium:
     * title, divider, Q1, divider, Q2, attachments, divider, which is 7 rows. A null question list
     * in a group is skipped, but each question's getMediums() must be non-null because isEmpty is
     * called on it directly.
     */
    private void questionnaireChanged() {
        List<Question> adapterQuestions = new ArrayList<>();
        if (mode.displayTitle) {
            adapterQuestions.add(new QuestionTitle());
        }
        if (questionnaire != null && questionnaire.getQuestionGroups() != null) {
            for (QuestionGroup questionGroup : questionnaire.getQuestionGroups()) {
                if (questionGroup.getQuestions() != null) {
                    for (Question question : questionGroup.getQuestions()) {
                        adapterQuestions.add(new QuestionDivider());

                        //Add question
                        adapterQuestions.add(question);

                        //Add attachments
                        List<Medium> mediums = question.getMediums();
                        Log.d(TAG, "Binding mediums: " + Iterables.toString(mediums));
                        // An attachments row follows its question only when that question has at
                        // least one medium.
                        if(!mediums.isEmpty()) {
                            adapterQuestions.add(new QuestionAttachments(mediums));
                        }
                    }
                }
            }
            // Closing divider after the last question, added only when the questionnaire and its
            // groups are non-null, even if no group had questions.
            adapterQuestions.add(new QuestionDivider());
        }
        if (mode.displayGap) {
            adapterQuestions.add(new QuestionGap());
        }
        // The whole row list is replaced and fully refreshed; no finer change notices are sent.
        replaceAll(adapterQuestions);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each marker class gets its own type. Any other Question is a real answer row, so a new
        // marker subclass must be added here, or it will be drawn as an answer.
        Question question = getItem(position);
        if (question instanceof QuestionDivider) {
            return TYPE_DIVIDER;
        }
        if (question instanceof QuestionTitle) {
            return TYPE_TITLE;
        }
        if (question instanceof QuestionGap) {
            return TYPE_GAP;
        }
        if (question instanceof QuestionAttachments) {
            return TYPE_ATTACHMENTS;
        }
        return TYPE_ANSWER;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch builds answer holders for TYPE_ANSWER and for any unknown type value.
        switch (viewType) {
            case TYPE_DIVIDER:
                return new RecyclerViewHolder(context, parent, R.layout.fragment_answers_item_divider);
            case TYPE_TITLE:
                return new TitleViewHolder(parent);
            case TYPE_GAP:
                return new RecyclerViewHolder(context, parent, R.layout.fragment_answers_item_gap);
            case TYPE_ATTACHMENTS:
                return new AnswerAttachmentsViewHolder(parent);
            default:
                return new AnswerViewHolder(parent);
        }
    }

    /**
     * Hides the question text when the patient text is empty, and always sets the value view from
     * question.getAnswerValue(context).
     */
    private class AnswerViewHolder extends RecyclerViewHolder {
        private final TextView textTextView;
        private final TextView valueTextView;

        public AnswerViewHolder(ViewGroup parent) {
            super(AnswersAdapter.this.context, parent, R.layout.fragment_answers_item_answer);
            textTextView = (TextView) AndroidUtils.findView(getItemView(), R.id.answer_text);
            valueTextView = (TextView) AndroidUtils.findView(getItemView(), R.id.answer_value);
        }

        @Override
        public void onBindViewHolder(Question question, RecyclerAdapter adapter) {
            if (TextUtils.isEmpty(question.getPatientText())) {
                AndroidUtils.hide(textTextView);
            } else {
                AndroidUtils.show2(textTextView);
                textTextView.setText(question.getPatientText());
            }
            valueTextView.setText(question.getAnswerValue(context));
        }
    }

    /**
     * Each holder owns its own MediumsAdapter in VIEW mode over the fragment_mediums layout. The
     * receiver it registers is stored in the outer list so the adapter can unregister it later.
     */
    private class AnswerAttachmentsViewHolder extends RecyclerViewHolder {
        private final MediumsAdapter mediumsAdapter;

        public AnswerAttachmentsViewHolder(ViewGroup parent) {
            super(AnswersAdapter.this.context, parent, R.layout.fragment_mediums);
            View itemView = getItemView();
            mediumsAdapter = new MediumsAdapter(context, context.getSupportFragmentManager(), MediumsAdapter.Mode.VIEW, itemView);
            receivers.add(mediumsAdapter.registerReceiver(context));

            int padding = context.getResources().getDimensionPixelOffset(R.dimen.base_margin);
            itemView.setPadding(padding, padding, padding, padding);
        }

        @Override
        public void onBindViewHolder(Question question, RecyclerAdapter<Question> adapter) {
            QuestionAttachments qa = (QuestionAttachments) question;
            // The row is known to be a QuestionAttachments because only those rows get
            // TYPE_ATTACHMENTS.
            mediumsAdapter.setMediums(qa.mediums);
            // Posts a layout request so the row is measured again after the new mediums have been
            // set.
            getItemView().post(() -> getItemView().requestLayout());
        }
    }

    /**
     * Reads the title from the adapter's questionnaire at bind time, so that field must be
     * non-null whenever a title row is shown.
     */
    private class TitleViewHolder extends RecyclerViewHolder {
        private final TextView titleTextView;

        public TitleViewHolder(ViewGroup parent) {
            super(AnswersAdapter.this.context, parent, R.layout.fragment_answers_item_title);
            titleTextView = (TextView) AndroidUtils.findView(getItemView(), R.id.answer_title);
        }

        @Override
        public void onBindViewHolder(Question question, RecyclerAdapter adapter) {
            titleTextView.setText(questionnaire.getContentTitle());
        }
    }

    /**
     * Marker rows subclass Question only so they fit in the same list. This one carries the
     * mediums of the question placed before it.
     */
    private static class QuestionAttachments extends Question {
        public final List<Medium> mediums;

        public QuestionAttachments(List<Medium> mediums) {
            this.mediums = mediums;
        }
    }

    private static class QuestionGap extends Question {

    }

    private static class QuestionDivider extends Question {

    }

    private static class QuestionTitle extends Question {

    }

}
