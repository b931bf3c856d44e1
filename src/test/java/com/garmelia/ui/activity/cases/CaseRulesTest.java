/*
 * Checks the rules behind the new-request screens against the test backend. They cover which
 * issues are listed for a chosen provider or for none, how typed text on the attach-message screen
 * filters them, and which cases the choose-case list offers. A further test checks how an RTF
 * unicode escape in an issue description is shown in the preview. Tests edit server.state() under
 * its lock before logging in, then walk the screens through the Views helpers and compare the row
 * texts rows collects.
 */
package com.garmelia.ui.activity.cases;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garmelia.ui.activity.cases.Views.*;
import static org.junit.Assert.assertEquals;

/** The rules the new-request screens rest on: which issues are offered, and which cases a request may go to. */
@RunWith(RobolectricTestRunner.class)
public class CaseRulesTest extends TestBackend {

    /** The texts of the rows a list shows. */
    static List<String> rows(View list) {
        // Lays the list out first so its rows exist as children. Only TextView rows with text are
        // collected, in child order.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            View row = ((RecyclerView) list).getChildAt(i);
            if (row instanceof TextView && ((TextView) row).length() > 0) texts.add(((TextView) row).getText().toString());
        }
        return texts;
    }

    @Test
    public void issuesFollowProviderAndTypedPrefix() {
        login();
        NewCaseActivity_ newCase = newCase("Dr. Priya Natarajan");
        assertEquals(Arrays.asList("Rash or skin problem"), rows(newCase.findViewById(R.id.issues_list)));
        // Finishes the provider-specific screen before opening one without a provider, which lists
        // both issues.
        newCase.finish();
        NewCaseActivity_ primary = newCase();
        assertEquals(Arrays.asList("Cough or cold", "Rash or skin problem"), rows(primary.findViewById(R.id.issues_list)));

        primary.findViewById(R.id.new_request_attach_message).performClick();
        AttachMessageActivity_ attach = next(primary, AttachMessageActivity_.class);
        EditText text = attach.findViewById(R.id.send_message_fld);
        View issues = attach.findViewById(R.id.send_message_issues_fragment_container);
        // Upper-case text still finds the issue, so matching ignores case.
        text.setText("COUGH");
        assertEquals(Arrays.asList("Cough or cold"), rows(attach.findViewById(R.id.issues_list)));
        assertEquals(View.VISIBLE, issues.getVisibility());
        // "skin" occurs inside an issue title but not at its start, and the container hides.
        // Matching therefore goes by the start of the title, and clearing the text lists both
        // issues again.
        text.setText("skin");
        assertEquals(View.GONE, issues.getVisibility());
        text.setText("");
        assertEquals(View.VISIBLE, issues.getVisibility());
        assertEquals(2, rows(attach.findViewById(R.id.issues_list)).size());
    }

    @Test
    public void chooseCaseOffersOpenCasesOfTheProviderOnly() {
        synchronized (server.state()) {
            JsonArray cases = server.state().getAsJsonArray("cases");
            // Case 4001 gets status 14, and two cases for the same provider and patient are added
            // with statuses 13 and 11. The assertion below expects only the one with 11 to be
            // offered.
            for (JsonElement c : cases) if (c.getAsJsonObject().get("caseId").getAsInt() == 4001) c.getAsJsonObject().addProperty("caseStatusLU", 14);
            cases.add(open(4003, "Draft request", 13));
            cases.add(open(4004, "Sore knee", 11));
        }
        login();
        NewCaseActivity_ newCase = newCase();
        click(newCase.findViewById(R.id.issues_list), "Cough or cold");
        AttachQuestionnairePreviewActivity_ preview = next(newCase, AttachQuestionnairePreviewActivity_.class);
        preview.findViewById(R.id.attach_questionnaire_begin_btn).performClick();
        QuestionnaireChooseCaseActivity_ choose = next(preview, QuestionnaireChooseCaseActivity_.class);
        assertEquals(Arrays.asList("Sore knee"), rows(choose.findViewById(R.id.choose_case_list)));
    }

    /** The preview shows an issue's four-digit RTF unicode escapes, such as a curly apostrophe, as their characters. */
    @Test
    public void issuePreviewDecodesUnicodeEscapes() {
        synchronized (server.state()) {
            server.state().getAsJsonArray("issues").get(0).getAsJsonObject().getAsJsonObject("content")
                    .addProperty("description", "{\\pard Tell us what\\u8217s wrong.}");
        }
        login();
        NewCaseTest.chooseCase("Dr. Dana Whitfield", "Cough or cold", "Tell us what\u2019s wrong.");
    }

    /**
     * Builds a case row for provider 301 and patient 1001 with the given id and status; name and
     * displayName carry the same text.
     */
    static JsonObject open(int id, String name, int status) {
        JsonObject c = new JsonObject();
        c.addProperty("caseId", id);
        c.addProperty("providerId", 301);
        c.addProperty("patientId", 1001);
        c.addProperty("name", name);
        c.addProperty("displayName", name);
        c.addProperty("caseStatusLU", status);
        c.addProperty("caseDate", "2025-05-01T10:00:00.000Z");
        return c;
    }
}
