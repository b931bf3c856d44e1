/*
 * Runs whole questionnaire flows through the UI. Each test logs in, opens a dashboard row and
 * answers through the fragments that QuestionnaireActivity places in its container, checking both
 * the screens and the server's JSON state. The helpers form the path: openFromDashboard reaches a
 * screen, layout gives views a size so rows can be found by text, click and tap press views, and
 * await(a, type) waits for the next fragment together with its view. answerToText leaves the
 * questionnaire at its third group's text question, which the tests then use for errors, review,
 * restart, photos and the emergency answer.
 */
package com.garmelia.ui.activity.questionnaire;

import android.support.v4.app.DialogFragment;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.EmergencyActivity_;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ChooseApplicationDialogFragment;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The questionnaire jobs, each started from StartActivity_ against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobsTest extends TestBackend {

    /** Start → Dashboard → the row showing text → the screen it opens. */
    static <T extends Activity> T openFromDashboard(String text, Class<T> type) {
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        Activity dashboard = next(start, DashboardActivity_.class);
        await(() -> ((DashboardActivity_) dashboard).getPatient() != null); // a row's tap opens nothing before the patient's reply
        View list = dashboard.findViewById(R.id.action_items_list);
        // layout() always returns true; it sits inside the condition so each poll lays the list
        // out again and rows added since the last poll can be found.
        await(() -> layout(list) && find(list, text) != null);
        click(list, text);
        return next(dashboard, type);
    }

    /**
     * Measures and lays out the view with fixed exact sizes, since nothing draws the view tree
     * here, so rows have bounds before they are searched. It returns true only so it can be
     * chained inside await conditions.
     */
    static boolean layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return true;
    }

    static TextView find(View v, String text) {
        // Matches the whole text exactly; callers treat a null result as "not shown".
        return findText(v, text::equals);
    }

    /** Clicks the row showing text in the list under root (the view, or its nearest ancestor that listens). */
    static void click(View root, String text) {
        layout(root);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The always-true await follows every press here and in tap(), so the caller goes on only
        // after one await pass.
        await(() -> true);
    }

    static Fragment shown(QuestionnaireActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.questionnaire_fragment_container);
    }

    static <F extends Fragment> F await(QuestionnaireActivity a, Class<F> type) {
        // Both checks are needed: a fragment of the right class can be attached before its view is
        // created, and callers go straight to getView().
        await(() -> type.isInstance(shown(a)) && shown(a).getView() != null);
        return type.cast(shown(a));
    }

    static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        await(() -> true);
    }

    /** Group 601 (fever yes, cough and headache) and group 602 (days from the picker, temperature unknown): up to the text question. */
    static QuestionTextFragment answerToText(QuestionnaireActivity a) {
        // The order follows the questions: yes on the boolean, two options on the choice, next on
        // the int (keeping the picker's value) and unknown on the float. Each await also proves
        // that the previous answer moved the flow on.
        tap(await(a, QuestionBooleanFragment.class), R.id.question_yes);
        Fragment choice = await(a, QuestionChoiceFragment.class);
        click(choice.getView(), "Cough");
        click(choice.getView(), "Headache");
        tap(choice, R.id.question_next);
        tap(await(a, QuestionIntFragment.class), R.id.question_next);
        tap(await(a, QuestionFloatFragment.class), R.id.question_unknown);
        return await(a, QuestionTextFragment.class);
    }

    static void answerText(QuestionTextFragment f, String text) {
        ((EditText) f.getView().findViewById(R.id.question_message)).setText(text);
        tap(f, R.id.question_next);
    }

    JsonObject questionnaire(int id) {
        for (JsonElement e : server.state().getAsJsonArray("questionnaires"))
            if (e.getAsJsonObject().get("questionnaireId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    int pos() {
        // Locked like every other read and write of server state in these tests. The value is the
        // server's position in questionnaire 6001, which the resume test shows is the group index.
        synchronized (server.state()) {
            return questionnaire(6001).get("_pos").getAsInt();
        }
    }

    @Test
    public void answerWithErrorReviewRestartAndSubmit() {
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        QuestionTextFragment text = answerToText(a);
        // Four answers so far (boolean, choice, int, float) out of six; the text question and the
        // final yes/no remain.
        assertEquals(4, a.questionnaire.getNumQuestionsReported());
        assertEquals(6, a.questionnaire.getNumberOfQuestions());

        // A 501-character answer, made by replacing the NUL chars of a fresh char array with 'a';
        // it is expected to fail with maxLenExceeded.
        answerText(text, new String(new char[501]).replace('\0', 'a'));
        // The error re-asks the question as a new fragment, so the wait is for a different
        // instance, not the one just answered.
        await(() -> shown(a) != text && shown(a) instanceof QuestionTextFragment);
        TextView error = shown(a).getView().findViewById(R.id.question_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(R.string.answer_validation_error_maxLenExceeded), error.getText().toString());
        assertEquals(error.getText().toString(), ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
        // The rejected answer leaves the position at 2, the text group.
        assertEquals(2, pos());

        answerText(await(a, QuestionTextFragment.class), "Coughing at night");
        tap(await(a, QuestionBooleanFragment.class), R.id.question_no);
        Fragment review = await(a, AnswersFragment.class);
        layout(review.getView());
        assertNotNull(find(review.getView(), "Coughing at night"));
        assertNotNull(find(review.getView(), a.getString(R.string.answer_float_unknown)));
        // 4 is one past the last group (index 3), where the review is shown.
        assertEquals(4, pos());

        a.findViewById(R.id.questionnaire_restart_btn).performClick();
        await(() -> true);
        // The confirmation is a dialog fragment tagged with its class name; its positive button
        // confirms the restart.
        MaterialDialog dialog = (MaterialDialog) ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag(QuestionnaireActivity.StartOverConfirmationDialogFragment.class.getName())).getDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(a, QuestionBooleanFragment.class);
        // After the restart, the action container is hidden and both the reported count and the
        // server position are back to 0.
        assertEquals(View.GONE, a.findViewById(R.id.questionnaire_action_container).getVisibility());
        assertEquals(0, a.questionnaire.getNumQuestionsReported());
        assertEquals(0, pos());

        answerText(answerToText(a), "Better today");
        tap(await(a, QuestionBooleanFragment.class), R.id.question_no);
        await(a, AnswersFragment.class);
        a.findViewById(R.id.questionnaire_submit_btn).performClick();
        await(a::isFinishing);
        // Submitting finishes the questionnaire and returns to the dashboard with the success
        // toast.
        next(a, DashboardActivity_.class);
        assertEquals(a.getString(R.string.questionnaire_submit_success), ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            // The server holds status 22 and the text answer in group index 2, question 0.
            assertEquals(22, questionnaire(6001).get("questionnaireStatusLU").getAsInt());
            assertEquals("Better today", questionnaire(6001).getAsJsonObject("content").getAsJsonArray("questionGroups").get(2)
                    .getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonObject("answer").get("reported").getAsString());
        }
    }

    @Test
    public void offlineWarningShowsWhileTheNetworkIsDown() {
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        ConnectivityManager connectivity = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored afterwards.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The shadow only changes what getActiveNetworkInfo returns; the broadcast is what tells
        // the app that the network changed.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> a.getSupportFragmentManager().findFragmentByTag("offline") != null);
        assertTrue(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("offline")).getDialog().isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Restoring the network must remove the tagged fragment, not merely hide its dialog.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("offline") == null);
    }

    @Test
    public void photoOnTextAnswer() throws Exception {
        // A camera activity is registered for ACTION_IMAGE_CAPTURE, so the chooser has an app to
        // list; the camera, audio and storage permissions are granted before login.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        QuestionTextFragment text = answerToText(a);

        tap(text, R.id.question_choose_medium);
        // The chooser sits two fragment levels down: the text fragment's mediums fragment holds it
        // under its class-name tag.
        Fragment mediums = text.getChildFragmentManager().findFragmentById(R.id.mediums_fragment);
        MaterialDialog chooser = (MaterialDialog) ((android.support.v4.app.DialogFragment) mediums.getChildFragmentManager()
                .findFragmentByTag(ChooseApplicationDialogFragment.class.getName())).getDialog();
        android.widget.ListView apps = chooser.getListView();
        // The list is laid out so that its first row exists for performItemClick.
        layout(apps);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        // The camera is started for a result; its EXTRA_OUTPUT names the file the photo is
        // expected in.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A few bytes are written to that file, so the returned photo is not empty.
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // RESULT_OK comes with no data intent, so the photo arrives only through the file.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);

        answerText(text, "See the photo");
        await(a, QuestionBooleanFragment.class);
        synchronized (server.state()) {
            JsonObject answer = questionnaire(6001).getAsJsonObject("content").getAsJsonArray("questionGroups").get(2)
                    .getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonObject("answer");
            // The text answer must now carry a media value, and the server's media list must hold
            // an entry tied to questionnaire 6001.
            assertTrue(answer.toString(), answer.get("media").getAsString().length() > 0);
            JsonObject medium = null;
            for (JsonElement m : server.state().getAsJsonArray("media"))
                if (m.getAsJsonObject().has("_questionnaireId") && m.getAsJsonObject().get("_questionnaireId").getAsInt() == 6001) medium = m.getAsJsonObject();
            assertNotNull(medium);
        }
    }

    @Test
    public void emergencyAnswerOpensEmergencyAndCloses() {
        login();
        QuestionnaireActivity a = openFromDashboard("Cough follow-up", QuestionnaireActivity_.class);
        // An empty text answer is accepted and moves the flow on to the final yes/no.
        answerText(answerToText(a), "");
        tap(await(a, QuestionBooleanFragment.class), R.id.question_yes);
        // Yes there starts the emergency screen for a result.
        Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
        EmergencyActivity_ emergency = Robolectric.buildActivity(EmergencyActivity_.class, sent).setup().get();
        emergency.findViewById(R.id.emergency_call).performClick();
        // Only the tel: scheme is checked, not the number dialed.
        assertEquals("tel:", shadowOf(emergency).getNextStartedActivity().getData().toString().substring(0, 4));
        // The emergency screen's OK reaches the question fragment, which closes the questionnaire; the answer is not sent.
        shadowOf(a).receiveResult(sent, shadowOf(emergency).getResultCode(), null);
        assertTrue(a.isFinishing());
        // Position 3 shows that the text answer was stored but the emergency yes was not.
        assertEquals(3, pos());
    }

    @Test
    public void completedQuestionnaireShowsSummary() {
        // Message 5004 is marked unread before login; the test relies on this for its row to
        // appear on the dashboard.
        synchronized (server.state()) {
            for (JsonElement m : server.state().getAsJsonArray("messages"))
                if (m.getAsJsonObject().get("messageId").getAsInt() == 5004) m.getAsJsonObject().addProperty("read", false);
        }
        login();
        MessageActivity_ message = openFromDashboard("Welcome! Here is the intake form you filled in.", MessageActivity_.class);
        View list = message.findViewById(R.id.message_items_list);
        await(() -> layout(list) && find(list, "Intake") != null);
        click(list, "Intake");
        QuestionnaireSummaryActivity_ summary = next(message, QuestionnaireSummaryActivity_.class);
        await(() -> true);
        assertEquals(summary.getString(R.string.questionnaire_status_completed_label),
                ((TextView) summary.findViewById(R.id.questionnaire_summary_title)).getText().toString());
        assertEquals("Intake", ((TextView) summary.findViewById(R.id.questionnaire_summary_subtitle)).getText().toString());
        View answers = summary.findViewById(R.id.answers_list);
        layout(answers);
        TextView question = find(answers, "Which allergies do you have?");
        // The answer is read beside its question, from the answer_value view inside the question
        // TextView's parent.
        assertEquals("Penicillin", ((TextView) ((View) question.getParent()).findViewById(R.id.answer_value)).getText().toString());
    }
}
