/*
 * Walks the new-request flow from an issue into its triage questionnaire against the test backend.
 * chooseCase goes from the new-request screen for a provider through the issue's preview to the
 * case choice. One test then creates a new case and the other picks an existing one. Both wait for
 * the first yes/no question, then check the case, message and questionnaire rows the backend
 * stored. CaseRulesTest also reuses chooseCase.
 */
package com.garmelia.ui.activity.cases;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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

    /** Up to the case choice for the provider's issue, past its preview. */
    static QuestionnaireChooseCaseActivity_ chooseCase(String provider, String issue, String description) {
        // The description is checked on the preview before Begin is tapped, so a wrong text fails
        // before the case choice is reached.
        NewCaseActivity_ newCase = newCase(provider);
        click(newCase.findViewById(R.id.issues_list), issue);
        AttachQuestionnairePreviewActivity_ preview = next(newCase, AttachQuestionnairePreviewActivity_.class);
        assertEquals(description, ((TextView) preview.findViewById(R.id.attach_questionnaire_description)).getText().toString());
        preview.findViewById(R.id.attach_questionnaire_begin_btn).performClick();
        return next(preview, QuestionnaireChooseCaseActivity_.class);
    }

    static void awaitFirstQuestion(AttachQuestionnaireActivity questionnaire, String question) {
        // Both conditions must hold at once: a QuestionBooleanFragment in the container and the
        // question text found under the laid-out root.
        await(() -> questionnaire.getSupportFragmentManager().findFragmentById(R.id.questionnaire_fragment_container)
                instanceof QuestionBooleanFragment && find(layout(root(questionnaire)), question) != null);
    }

    @Test
    public void newCaseFromIssueShowsTriageQuestion() {
        login();
        QuestionnaireChooseCaseActivity_ choose = chooseCase("Dr. Dana Whitfield", "Cough or cold",
                "Cough, sore throat, runny nose or fever. Answer a few questions and your doctor will reply.");
        // Tapping choose_case_item and then the action button opens
        // CreateAndAttachQuestionnaireActivity_, the path that creates a new case.
        choose.findViewById(R.id.choose_case_item).performClick();
        choose.findViewById(R.id.action_btn).performClick();
        CreateAndAttachQuestionnaireActivity_ questionnaire = next(choose, CreateAndAttachQuestionnaireActivity_.class);
        awaitFirstQuestion(questionnaire, "Do you have a fever?");

        // Exactly one case carries the issue's name, and it belongs to provider 301. Its message
        // is found by case id and the questionnaire by message id.
        List<JsonObject> created = rows(server, "cases", c -> c.get("name").getAsString().equals("Cough or cold"));
        assertEquals(1, created.size());
        assertEquals(301, created.get(0).get("providerId").getAsInt());
        JsonObject message = row(server, "messages", "caseId", created.get(0).get("caseId"));
        assertNotNull(row(server, "questionnaires", "messageId", message.get("messageId")));
        // the newest case's card comes first
        ViewPager cards = dashboard().findViewById(R.id.dashboard_cases_pager);
        assertEquals("Cough or cold", ((CaseListPagerAdapter) cards.getAdapter()).getCaseItem(0).getName());
    }

    @Test
    public void existingCaseGetsTriageQuestion() {
        login();
        QuestionnaireChooseCaseActivity_ choose = chooseCase("Dr. Priya Natarajan", "Rash or skin problem",
                "A new rash, itching or a change in a mole. You can add photos.");
        // Picking an existing case shows the action container, and the action opens
        // AttachQuestionnaireActivity_ rather than the create variant.
        click(choose.findViewById(R.id.choose_case_list), "Skin rash");
        assertEquals(View.VISIBLE, choose.findViewById(R.id.choose_case_action_container).getVisibility());
        choose.findViewById(R.id.action_btn).performClick();
        AttachQuestionnaireActivity_ questionnaire = next(choose, AttachQuestionnaireActivity_.class);
        awaitFirstQuestion(questionnaire, "Is the area painful?");

        // Two case rows remain after the questionnaire is attached to the existing case.
        assertEquals(2, rows(server, "cases", c -> true).size());
        // addressed to the case's own provider
        JsonObject triage = rows(server, "messages", m -> m.get("caseId").getAsInt() == 4002
                && m.get("name").getAsString().equals("Rash or skin problem")).get(0);
        assertEquals(3002, triage.get("recipientId").getAsInt());
        assertNotNull(row(server, "questionnaires", "messageId", triage.get("messageId")));
    }
}
