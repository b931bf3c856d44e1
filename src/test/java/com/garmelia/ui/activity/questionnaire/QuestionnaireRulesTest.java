/*
 * Pins the questionnaire model's rules with JSON parsed by Gson: how the current group index and
 * the progress counts are derived, how an Answer renders its value for each answer type, and how
 * validation error strings map to ValidationError. Three UI flows then reuse
 * QuestionnaireJobsTest's helpers. The error and resume tests first edit the server's state: one
 * sets a limit that a choice answer breaks, and one sets up a half-done questionnaire with the
 * office closed.
 */
package com.garmelia.ui.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.api.Answer;
import com.garmelia.api.QuestionGroup;
import com.garmelia.api.Questionnaire;
import com.garmelia.model.AnswerBase.ValidationError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garmelia.ui.activity.questionnaire.QuestionnaireJobsTest.click;
import static com.garmelia.ui.activity.questionnaire.QuestionnaireJobsTest.openFromDashboard;
import static com.garmelia.ui.activity.questionnaire.QuestionnaireJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the questionnaire jobs rest on: paging and progress, answer values and errors, the server's 400. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireRulesTest extends TestBackend {

    private static final Gson GSON = new Gson();

    /**
     * Gson's fromJson(String) parses leniently, so the JSON in these tests can use bare keys and
     * single quotes.
     */
    static Answer answer(String json) {
        return GSON.fromJson(json, Answer.class);
    }

    @Test
    public void currentGroupIsAnIndexAndProgressCountsGroupsUpToIt() {
        Questionnaire q = GSON.fromJson("{content:{questionGroups:["
                + "{id:601,numQuestionsReported:2,questions:[{},{}]},"
                + "{id:602,numQuestionsReported:1,questions:[{},{}]},"
                + "{id:603,numQuestionsReported:1,questions:[{}]}]}}", Questionnaire.class);
        // Setting the group object sets the index by finding that object in the array, so group
        // [1] gives index 1.
        q.setCurrentQuestionGroupObject(q.getQuestionGroups()[1]);
        assertEquals(1, q.getCurrentQuestionGroup());
        assertEquals(602, q.getCurrentQuestionGroupObject().getId());
        // Worked: the total is 2+2+1 = 5 questions; reported counts groups 0 through the current
        // index 1, so 2+1 = 3, and group 603's 1 is left out.
        q.calculateQuestions();
        assertEquals(5, q.getNumberOfQuestions());
        assertEquals(3, q.getNumQuestionsReported());

        // A group that is not in the array falls back to index 0, so only group 601's 2 reported
        // answers count.
        q.setCurrentQuestionGroupObject(GSON.fromJson("{id:699}", QuestionGroup.class));
        assertEquals(0, q.getCurrentQuestionGroup());
        q.calculateQuestions();
        assertEquals(2, q.getNumQuestionsReported());
        // An index past the last group (0–2) gives no group object.
        q.setCurrentQuestionGroup(3);
        assertNull(q.getCurrentQuestionGroupObject());

        // With no content, both counts are 0 rather than an exception.
        q.setContent(null);
        q.calculateQuestions();
        assertEquals(0, q.getNumberOfQuestions());
        assertEquals(0, q.getNumQuestionsReported());
    }

    @Test
    public void answerValuesShownByType() {
        Context c = RuntimeEnvironment.getApplication();
        String options = "options:[{patientText:'Cough',reported:true},{patientText:'Fever',reported:false},{patientText:'Headache',reported:true}]";
        // Choice shows the texts of the reported options joined by a newline, in option order;
        // Fever is left out.
        assertEquals("Cough\nHeadache", answer("{answerType:'choice',min:1," + options + "}").getAnswerValue(c));
        assertEquals(c.getString(R.string.answer_choice_none), answer("{answerType:'choice',min:0,options:[{patientText:'Cough'}]}").getAnswerValue(c));
        assertEquals(c.getString(R.string.answer_float_unknown), answer("{answerType:'float'}").getAnswerValue(c));
        assertEquals(c.getString(R.string.answer_float, 98.6f), answer("{answerType:'float',reported:98.6}").getAnswerValue(c));
        // The type match ignores case, and 3.7 shows as 3: the value is truncated, not rounded.
        assertEquals("3", answer("{answerType:'INT',reported:3.7}").getAnswerValue(c));
        assertEquals(c.getString(R.string.answer_boolean_false), answer("{answerType:'boolean',reported:false}").getAnswerValue(c));
        // A boolean whose reported value is not a boolean yields null rather than a label.
        assertNull(answer("{answerType:'boolean',reported:'yes'}").getAnswerValue(c));
        // Counts the options reported true: Cough and Headache.
        assertEquals(2, answer("{answerType:'choice'," + options + "}").getSelectedOptions());
    }

    @Test
    public void validationErrorsAreKnownKeysOrGeneral() {
        // An empty string is no error, and error keys match ignoring case.
        assertFalse(answer("{validationError:''}").hasError());
        assertTrue(answer("{validationError:'minNotMet'}").hasError());
        assertEquals(ValidationError.MIN_NOT_MET, answer("{validationError:'MINNOTMET'}").getValidationErrorEnum());
        assertEquals(ValidationError.MAX_LEN_EXCEEDED, answer("{validationError:'maxLenExceeded'}").getValidationErrorEnum());
        assertEquals(ValidationError.GENERAL, answer("{validationError:'somethingNew'}").getValidationErrorEnum());
        // GENERAL is returned for unknown keys and even when there is no validationError at all.
        assertEquals(ValidationError.GENERAL, answer("{}").getValidationErrorEnum());
    }

    /** A 400 on next keeps the group: the first question with an error is asked again and the other answers stay. */
    @Test
    public void errorOnLaterQuestionReasksThatQuestion() {
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        tap(QuestionnaireJobsTest.await(a, QuestionBooleanFragment.class), R.id.question_yes);
        QuestionChoiceFragment choice = QuestionnaireJobsTest.await(a, QuestionChoiceFragment.class);
        synchronized (server.state()) {
            // Checks that group 0 is 601 before its second question, the choice, gets max 1, so
            // two picked options exceed it on next.
            JsonObject group = server.state().getAsJsonArray("questionnaires").get(0).getAsJsonObject()
                    .getAsJsonObject("content").getAsJsonArray("questionGroups").get(0).getAsJsonObject();
            assertEquals(601, group.get("id").getAsInt());
            group.getAsJsonArray("questions").get(1).getAsJsonObject().getAsJsonObject("answer").addProperty("max", 1);
        }
        click(choice.getView(), "Cough");
        click(choice.getView(), "Headache");
        tap(choice, R.id.question_next);

        // The 400 brings back a new choice fragment for the same question.
        await(() -> QuestionnaireJobsTest.shown(a) != choice && QuestionnaireJobsTest.shown(a) instanceof QuestionChoiceFragment);
        QuestionChoiceFragment again = (QuestionChoiceFragment) QuestionnaireJobsTest.shown(a);
        // Position 1 is the choice, the first question with an error; the boolean at position 0
        // keeps its yes.
        assertEquals(1, again.position);
        TextView error = again.getView().findViewById(R.id.question_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(R.string.answer_validation_error_maxExceeded), error.getText().toString());
        assertEquals(Boolean.TRUE, a.questionnaire.getQuestionGroups()[0].getQuestions()[0].getAnswer().getReported());

        // No next tap follows: tapping Headache again on the re-asked question is enough for the
        // int question to come up.
        click(again.getView(), "Headache");
        QuestionnaireJobsTest.await(a, QuestionIntFragment.class);
    }

    /** Tapping the picker's selected row keeps that value as the answer. */
    @Test
    public void tapOnThePickedRowKeepsItsValue() {
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        tap(QuestionnaireJobsTest.await(a, QuestionBooleanFragment.class), R.id.question_yes);
        QuestionChoiceFragment choice = QuestionnaireJobsTest.await(a, QuestionChoiceFragment.class);
        click(choice.getView(), "Cough");
        tap(choice, R.id.question_next);
        QuestionIntFragment days = QuestionnaireJobsTest.await(a, QuestionIntFragment.class);
        click(days.getView(), "1");
        tap(days, R.id.question_next);
        // assertEquals compares objects here, so the reported value must equal the boxed Integer
        // 1.
        assertEquals(1, a.questionnaire.getQuestionGroups()[1].getQuestions()[0].getAnswer().getReported());
    }

    /** An in-progress questionnaire resumes at the server's current group, with the earlier groups counted; closed office → AfterHours. */
    @Test
    public void resumedQuestionnaireSubmitsToAfterHoursWhenOfficeClosed() {
        // Before login, the server holds an in-progress questionnaire: status 23, _pos 3 and
        // groups 0–2 fully reported, with the first provider's office closed.
        synchronized (server.state()) {
            JsonObject qn = server.state().getAsJsonArray("questionnaires").get(0).getAsJsonObject();
            qn.addProperty("questionnaireStatusLU", 23);
            qn.addProperty("_pos", 3);
            for (int g = 0; g < 3; g++) {
                JsonObject group = qn.getAsJsonObject("content").getAsJsonArray("questionGroups").get(g).getAsJsonObject();
                // Each of the first three groups has its reported count set to its number of
                // questions.
                group.addProperty("numQuestionsReported", group.getAsJsonArray("questions").size());
            }
            server.state().getAsJsonArray("providers").get(0).getAsJsonObject().getAsJsonObject("_outOfOffice").addProperty("officeClosed", true);
        }
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        QuestionBooleanFragment safety = QuestionnaireJobsTest.await(a, QuestionBooleanFragment.class);
        // The resume lands on question 6041 in group index 3, and the progress counts the earlier
        // groups: 2+2+1 = 5.
        assertEquals(6041, safety.question.getId());
        assertEquals(5, a.questionnaire.getNumQuestionsReported());
        tap(safety, R.id.question_no);
        QuestionnaireJobsTest.await(a, AnswersFragment.class);
        a.findViewById(R.id.questionnaire_submit_btn).performClick();
        await(a::isFinishing);
        // With the office closed, submitting leads to AfterHoursActivity_ rather than the
        // dashboard.
        next(a, AfterHoursActivity_.class);
    }
}
