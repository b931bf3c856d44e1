/*
 * Base for questionnaires that keeps an index to the current question group, counts questions,
 * maps the status key to enums through AuthManager, and opens the screen that fits the status.
 * Subclasses hold the index; getCurrentQuestionGroupObject, setCurrentQuestionGroupObject and
 * calculateQuestions all read or write it against the groups in the content. The counts are stored
 * through setters, so calculateQuestions has to run again after the content or the index changes.
 */
package com.garmelia.model;

import android.content.Context;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.QuestionGroup;
import com.garmelia.api.Questionnaire;
import com.garmelia.api.QuestionnaireContent;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.questionnaire.QuestionnaireActivity_;
import com.garmelia.ui.activity.questionnaire.QuestionnaireSummaryActivity_;

import java.util.Comparator;
import java.util.Map;

public abstract class QuestionnaireBase extends BaseObject {

    abstract public int getCurrentQuestionGroup();

    abstract public void setCurrentQuestionGroup(int currentQuestionGroup);

    abstract public QuestionnaireContent getContent();

    abstract public void setContent(QuestionnaireContent content);

    public abstract int getQuestionnaireStatusLU();

    public abstract void setQuestionnaireStatusLU(int questionnaireStatusLU);

    public abstract int getMessageId();

    public abstract int getProviderMessageId();

    public abstract int getPatientMessageId();

    public abstract int getNumberOfQuestions();

    public abstract void setNumberOfQuestions(int numberOfQuestions);

    public abstract int getNumQuestionsReported();

    public abstract void setNumQuestionsReported(int numQuestionsReported);

    /**
     * @return the first non-zero of message id, provider message id and patient message id
     */
    public int findMessageId() {
        if (getMessageId() != 0) {
            return getMessageId();
        }

        if (getProviderMessageId() != 0) {
            return getProviderMessageId();
        }

        return getPatientMessageId();
    }

    public String getContentTitle() {
        // Null both when content is missing and when the content has no title.
        if (getContent() == null) {
            return null;
        }

        return getContent().getTitle();
    }

    public QuestionnaireStatus getStatus(Context c) {
        AuthManager authManager = AuthManager_.getInstance_(c);
        LookupKeysResponse lookupKeys = authManager.getLookupKeys();

        // Reverse scan of the enum-to-key map; null when the lookup keys are absent or no entry
        // holds this questionnaire's key, and the status text and icon then fall back to the
        // created forms.
        if ((lookupKeys != null) && (lookupKeys.getQuestionnaireStatus() != null)) {
            for (Map.Entry<QuestionnaireStatus, Integer> entry : lookupKeys.getQuestionnaireStatus().entrySet()) {
                if (entry.getValue() == this.getQuestionnaireStatusLU()) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public void setStatus (Context c, QuestionnaireStatus status) {
        // A null context or status leaves the stored key as it was; otherwise AuthManager turns
        // the enum back into its integer key.
        if (c == null || status == null) return;
        AuthManager authManager = AuthManager_.getInstance_(c);
        this.setQuestionnaireStatusLU(authManager.findLookupKey(status));
    }

    public QuestionGroup[] getQuestionGroups() {
        // Null when content is missing, so callers face both null content and null groups as the
        // same null.
        return getContent() == null ? null : getContent().getQuestionGroups();
    }

    public void setQuestionGroups(QuestionGroup[] questionGroups) {
        QuestionnaireContent content = getContent();
        // Content is created on first use, so groups can be stored on a questionnaire that arrived
        // without any.
        if (content == null) {
            content = new QuestionnaireContent();
            setContent(content);
        }

        content.setQuestionGroups(questionGroups);
    }

    public QuestionGroup getCurrentQuestionGroupObject() {
        int currQuestionGroup = this.getCurrentQuestionGroup();
        QuestionGroup[] questionGroups = this.getQuestionGroups();
        // An index outside 0 to length-1, or missing groups, gives null rather than an exception.
        if (questionGroups != null && questionGroups.length > currQuestionGroup && currQuestionGroup >= 0) {
            return questionGroups[currQuestionGroup];
        }
        return null;
    }

    public void setCurrentQuestionGroupObject(QuestionGroup currentQuestionGroupObject) {
        // Groups are matched by id, not by reference; a null argument, missing groups or no id
        // match all reset the index to 0, the first group.
        int currentQuestionGroup = 0;
        QuestionGroup[] questionGroups = this.getQuestionGroups();
        if (currentQuestionGroupObject != null && questionGroups != null) {
            for (int i = 0; i < questionGroups.length; i++) {
                QuestionGroup group = questionGroups[i];
                if (currentQuestionGroupObject.getId() == group.getId()){
                    currentQuestionGroup = i;
                    break;
                }
            }
        }
        this.setCurrentQuestionGroup(currentQuestionGroup);
    }

    /**
     * numberOfQuestions counts the questions in every group. numQuestionsReported sums the groups
     * up to and including the one at index getCurrentQuestionGroup(), the same index that
     * getCurrentQuestionGroupObject() reads. For example, 2, 3 and 4 reported and current index 1
     * give 5. Without content both counts become 0.
     */
    public void calculateQuestions() {
        int numberOfQuestions = 0, numQuestionsReported = 0;
        if (this.getContent() != null && this.getContent().getQuestionGroups() != null) {
            QuestionGroup[] questionGroups = this.getContent().getQuestionGroups();
            boolean assigned = false;
            for (int i = 0; i < questionGroups.length; i++) {
                QuestionGroup questionGroup = questionGroups[i];
                numberOfQuestions += questionGroup.getQuestions() == null ? 0 : questionGroup.getQuestions().length;
                // The current group is added before the flag is set, so it is counted and later
                // groups are not. With an index of -1 or past the end the flag is never set, and
                // every group's reported count is summed.
                if (!assigned) {
                    numQuestionsReported += questionGroup.getNumQuestionsReported();
                }
                if (i == this.getCurrentQuestionGroup()){
                    assigned = true;
                }
            }
        }
        this.setNumberOfQuestions(numberOfQuestions);
        this.setNumQuestionsReported(numQuestionsReported);
    }

    public String getStatusText(Context c) {
        // Any status other than COMPLETED, null included, gets the created label.
        return c.getString(getStatus(c) == QuestionnaireStatus.COMPLETED ?
                R.string.questionnaire_status_completed_label
                : R.string.questionnaire_status_created_label);
    }

    /**
     * Same rule as getStatusText, applied to the icon.
     */
    public int getStatusIcon(Context c) {
        return getStatus(c) == QuestionnaireStatus.COMPLETED ?
                R.drawable.ic_questionnaire_completed
                : R.drawable.ic_questionnaire_created;
    }

    /**
     * For completed questionnaires we open summary screen, but for created
     * we open questionnaire itself
     */
    public void openQuestionnaire(BaseActivity activity, Questionnaire questionnaire, Case associatedCase) {
        // The status checked is this object's, while the questionnaire passed in is what the
        // screen receives; the summary screen is not given the case.
        if (getStatus(activity) == QuestionnaireStatus.COMPLETED) {
            QuestionnaireSummaryActivity_
                    .intent(activity)
                    .questionnaire(questionnaire)
                    .start();
        }
        else {
            QuestionnaireActivity_
                    .intent(activity)
                    .questionnaire(questionnaire)
                    .patientCase(associatedCase)
                    .start();
        }
    }

    public static class QuestionnaireComparator implements Comparator<Questionnaire> {
        @Override
        public int compare(Questionnaire lhs, Questionnaire rhs) {
            // Orders by questionnaire id, ascending; a null on either side compares as equal to
            // anything.
            if (lhs == null || rhs == null)
                return 0;
            else
                return (Integer.valueOf(lhs.getQuestionnaireId()))
                        .compareTo(rhs.getQuestionnaireId());
        }
    }
}
