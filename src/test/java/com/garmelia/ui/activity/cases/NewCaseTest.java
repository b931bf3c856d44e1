package com.garmelia.ui.activity.cases;

import android.view.View;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.questionnaire.QuestionBooleanFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.garmelia.ui.activity.cases.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A new request from an issue: Dashboard → New request → provider → issue → preview → case → the triage questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class NewCaseTest extends TestBackend {

    /** Up to the case choice for "Cough or cold" with the primary provider. */
    static QuestionnaireChooseCaseActivity_ chooseCase() {
        NewCaseActivity_ newCase = newCase();
        click(newCase.findViewById(R.id.issues_list), "Cough or cold");
        AttachQuestionnairePreviewActivity_ preview = next(newCase, AttachQuestionnairePreviewActivity_.class);
        preview.findViewById(R.id.attach_questionnaire_begin_btn).performClick();
        return next(preview, QuestionnaireChooseCaseActivity_.class);
    }

    static void awaitFirstQuestion(AttachQuestionnaireActivity questionnaire) {
        await(() -> questionnaire.getSupportFragmentManager().findFragmentById(R.id.questionnaire_fragment_container)
                instanceof QuestionBooleanFragment && find(layout(root(questionnaire)), "Do you have a fever?") != null);
    }

    @Test
    public void newCaseFromIssueShowsTriageQuestion() {
        login();
        QuestionnaireChooseCaseActivity_ choose = chooseCase();
        choose.findViewById(R.id.choose_case_item).performClick();
        choose.findViewById(R.id.action_btn).performClick();
        CreateAndAttachQuestionnaireActivity_ questionnaire = next(choose, CreateAndAttachQuestionnaireActivity_.class);
        awaitFirstQuestion(questionnaire);

        List<JsonObject> created = rows(server, "cases", c -> c.get("name").getAsString().equals("Cough or cold"));
        assertEquals(1, created.size());
        assertEquals(301, created.get(0).get("providerId").getAsInt());
        JsonObject message = row(server, "messages", "caseId", created.get(0).get("caseId"));
        assertNotNull(row(server, "questionnaires", "messageId", message.get("messageId")));
    }

    @Test
    public void existingCaseGetsTriageQuestion() {
        login();
        QuestionnaireChooseCaseActivity_ choose = chooseCase();
        click(choose.findViewById(R.id.choose_case_list), "Persistent cough");
        assertEquals(View.VISIBLE, choose.findViewById(R.id.choose_case_action_container).getVisibility());
        choose.findViewById(R.id.action_btn).performClick();
        AttachQuestionnaireActivity_ questionnaire = next(choose, AttachQuestionnaireActivity_.class);
        awaitFirstQuestion(questionnaire);

        assertEquals(2, rows(server, "cases", c -> true).size());
        JsonObject triage = rows(server, "messages", m -> m.get("caseId").getAsInt() == 4001
                && m.get("name").getAsString().equals("Cough or cold")).get(0);
        assertNotNull(row(server, "questionnaires", "messageId", triage.get("messageId")));
    }
}
