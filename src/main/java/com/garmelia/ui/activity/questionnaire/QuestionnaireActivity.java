/*
 * Runs a questionnaire one question group at a time, showing one question fragment in
 * questionnaire_fragment_container. Once views are ready, bindQuestionnaire fills the header and
 * initQuestionGroup either starts the questionnaire through apiManager or resumes its stored
 * group. setCurrentQG merges that group into the questionnaire, and showNextQuestion picks the
 * question to show. Fragments report back through questionAnswered, after uploadMediums for any
 * attachments, and a full group is sent by nextQuestionGroup, which loads the next group or
 * fetches the review. From the review the user restarts or submits, and on success the
 * questionnaire is marked completed and the screen closes. currentQG and hasUnsavedData are the
 * shared state, and each API response is handled on the main thread.
 */
package com.garmelia.ui.activity.questionnaire;

import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Medium;
import com.garmelia.api.Provider;
import com.garmelia.api.Question;
import com.garmelia.api.QuestionGroup;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.gcm.MessageNotificationState;
import com.garmelia.model.AnswerBase;
import com.garmelia.model.QuestionnaireStatus;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.ui.activity.dialog.OfflineErrorDialog;
import com.garmelia.ui.activity.dialog.OfflineErrorDialog_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.KeyboardShownListener;
import com.garmelia.utils.NetworkChangeMonitor;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Questionnaire screen
 * 1. Start Questionnaire, if not started
 * 2. Handle Questionnaire screens, question by question.
 * 3. Calls API to send answers
 * 4. Submit questionnaire (this cause case message to be sent, complete questionnaire)
 * 5. Show review of the answers before submit. Dynamic progress bar
 *
 */
public class QuestionnaireActivity extends ToolbarActivity
        implements ConfirmationDialogFragment.ConfirmationDialogListener, QuestionnaireController {

    private static final String TAG = "Questionnaire";

    private static final int PROGRESS_DURATION = 300;

    protected TextView titleView;

    protected TextView subTitleView;

    protected TextView descriptionView;

    protected ImageView triangleImageView;

    protected View toolbarView;

    protected View actionContainer;

    protected ProvidersContainerView providersContainerView;

    protected Questionnaire questionnaire;

    protected Case patientCase;

    protected MessageNotificationState notificationHolder;

    protected ApiManager apiManager;

    protected CaseManager caseManager;

    /**
     * The group being answered. setCurrentQG assigns it, even to null, and questionAnswered
     * refuses to work while it is null.
     */
    private QuestionGroup currentQG;
    /**
     * Registered in onStart and unregistered and nulled in onStop, so it is non-null only while
     * the activity is started.
     */
    private NetworkChangeMonitor networkChangedReceiver;
    private OfflineErrorDialog offlineErrorDialog;
    /**
     * Set true by each answer and cleared once the server accepts a group; it decides whether
     * leaving asks for confirmation.
     */
    private boolean hasUnsavedData = false;

    @Override
    public void onBackPressed() {
        // Back goes through the same check as the toolbar close icon and the home item.
        exitIfEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitIfEmpty();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close);
        // The navigation icon is routed to exitIfEmpty too, so all three ways out share one
        // confirmation rule.
        getToolbar().setNavigationOnClickListener(view -> exitIfEmpty());
    }

    protected boolean hasUnsavedData() {
        return hasUnsavedData;
    }

    private void exitIfEmpty() {
        if (hasUnsavedData()) {
            // The positive answer is handled by the ExitConfirmationDialogFragment branch of
            // onYesClick.
            ExitConfirmationDialogFragment.show(getSupportFragmentManager(), getConfirmationMessageId());
        } else {
            finish();
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Global layout changes of the content root are watched to tell when the soft keyboard
        // appears or disappears.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardShownListener(rootView) {
            @Override
            protected void onKeyboardShownChange(boolean shown) {
                // Hiding the header views gives the input more room; bindQuestionGH ignores null,
                // so toggling the keyboard before a group is loaded does nothing more than show
                // the views.
                if (shown) {
                    AndroidUtils.hide(toolbarView, descriptionView, triangleImageView);
                } else {
                    AndroidUtils.show(toolbarView, descriptionView, triangleImageView);
                    // Rebind Question Group if we have header changes
                    bindQuestionGH(currentQG);
                }
            }
        });
        // Called after the keyboard listener is attached; subclasses change the first binding by
        // overriding stepAfterViews.
        stepAfterViews();
    }

    protected void stepAfterViews() {
        // Binds the questionnaire field as it stands when views are ready.
        bindQuestionnaire(questionnaire);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops a second registration if onStart runs again without onStop.
        if (networkChangedReceiver == null) {
            networkChangedReceiver = NetworkChangeMonitor.register(this, new NetworkChangeMonitor.NetworkChangeListener() {
                @Override
                public void onDisconnected(NetworkInfo info) {
                    // Each disconnect shows a fresh dialog; showOfflineErrorDialog dismisses any
                    // earlier one under the "offline" tag.
                    offlineErrorDialog = showOfflineErrorDialog();
                }

                @Override
                public void onConnected(NetworkInfo info) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        providersContainerView.onActivityResume();

        // The receiver is unregistered while stopped, so connectivity is checked again here to
        // catch a disconnect missed in that time.
        if (!AndroidUtils.isNetworkConnected(this)) {
            offlineErrorDialog = showOfflineErrorDialog();
        } else if (offlineErrorDialog != null) {
            // Back online, a dialog left from an earlier disconnect is dismissed.
            offlineErrorDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        if (networkChangedReceiver != null) {
            // Unregistered before super.onStop; nulling the field lets the next onStart register
            // again.
            networkChangedReceiver.unregister(this);
            networkChangedReceiver = null;
        }
        super.onStop();
    }

    protected void bindQuestionnaire(Questionnaire questionnaire) {
        // A null questionnaire leaves the header unbound and starts no group.
        if (questionnaire != null) {
            subTitleView.setText(questionnaire.getContentTitle());

            // patientCase must be non-null whenever a questionnaire is bound.
            CaseMessage message = patientCase.findMessageById(questionnaire.findMessageId());
            if (message != null) {
                // Clears the held notification only if it is for this questionnaire's message.
                notificationHolder.clearIfMatches(message.getMessageId());
                if (message.getSender() != null) {
                    // The returned provider's display name becomes the title; a null provider
                    // leaves the title unchanged.
                    Provider provider = patientCase.findProviderByUserIdIfNullReturnPrimary(message.getSender().getUserId());
                    if (provider != null) {
                        titleView.setText(provider.getDisplayName());
                    }
                }

                providersContainerView.setPatientCase(patientCase, message, getProviderContainerMode());
            }
            // The header shows the stored current group at once; initQuestionGroup may replace it
            // when the start call returns.
            bindQuestionGH(questionnaire.getCurrentQuestionGroupObject());
            initQuestionGroup();
        }
    }

    protected ProvidersContainerView.Mode getProviderContainerMode() {
        // Subclasses return another mode for the providers view.
        return ProvidersContainerView.Mode.QUESTIONNAIRE;
    }

    private void bindQuestionGH(QuestionGroup qg) {
        // A null group leaves the header as it was.
        if (qg == null) return;

        subTitleView.setText(qg.getTitle());
        setDescription(qg.getDescription());
    }

    private void bindAnswersProgress() {
        // Shows the questionnaire-wide progress as answers reported out of all questions, both
        // kept current by calculateQuestions.
        providersContainerView.setPrimaryProgress(questionnaire.getNumQuestionsReported(), questionnaire.getNumberOfQuestions());
    }

    private void setDescription(String text) {
        // Null or empty text hides the description view instead of showing an empty one.
        if (TextUtils.isEmpty(text)) {
            AndroidUtils.hide(descriptionView);
        } else {
            AndroidUtils.show(descriptionView);
            descriptionView.setText(text);
        }
    }


    private void initQuestionGroup() {
        QuestionnaireStatus questionnaireStatus = questionnaire.getStatus(this);
        // Only NOT_STARTED and IN_PROGRESS may go on; any other status, or null, shows a toast
        // naming the status (empty for null) and closes the screen.
        if (questionnaireStatus == QuestionnaireStatus.IN_PROGRESS ||
                questionnaireStatus == QuestionnaireStatus.NOT_STARTED) {
            if (questionnaireStatus == QuestionnaireStatus.NOT_STARTED) {
                showProgress();
                // The local status becomes IN_PROGRESS only when ifNotProcessError accepts the
                // response, and the group the server returns becomes current.
                apiManager.questionnaireStart(questionnaire)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (ifNotProcessError(response, true)) {
                                questionnaire.setStatus(this, QuestionnaireStatus.IN_PROGRESS);
                                setCurrentQG(response.getQuestionGroup());
                            }
                        });
            } else {
                // An in-progress questionnaire resumes at its stored group without a server call.
                setCurrentQG(questionnaire.getCurrentQuestionGroupObject());
            }
        } else {
            AndroidUtils.showToastText(this, getString(R.string.questionnaire_error_wrong_status, questionnaireStatus != null ? questionnaireStatus.getName() : ""));
            finish();
        }
    }

    private void setCurrentQG(QuestionGroup qg) {
        // Assigned even when null, in which case nothing else happens.
        currentQG = qg;
        if (currentQG != null) {
            // A server-side validation error resets the reported count to 0 and is cleared after
            // the snackbar, so it is shown only once. The server's valid flag goes with it, so
            // the group counts as valid again once the answers with errors are answered anew.
            if (!TextUtils.isEmpty(qg.getValidationError())) {
                qg.setNumQuestionsReported(0);
                showSnackbarMessage(qg.getValidationErrorEnum().getDescription(this));
                qg.setValidationError(null);
                qg.setValid(null);
            }
            // The questionnaire is updated first so the progress bound by showNextQuestion already
            // counts this group.
            updateQuestionnaire(qg);
            bindQuestionGH(currentQG);
            showNextQuestion();
        }
    }

    private void showNextQuestion() {
        // Show other fragment
        Question[] questions = currentQG.getQuestions();
        // Null questions are logged and no fragment is shown.
        if (questions == null) {
            Log.e(TAG, "Empty questions count.");
            return;
        }
        bindAnswersProgress();

        // In an invalid group, the first question whose answer has an error is shown; if no answer
        // has one, nothing is shown.
        if (!currentQG.isValid()) {
            for (int i = 0; i < questions.length; i++) {
                if (questions[i].getAnswer().hasError()) {
                    showNextQuestion(i, questions[i]);
                    break;
                }
            }
        } else if (currentQG.getNumQuestionsReported() == questions.length) {
            // Example: with 3 questions and 3 reported the group is sent; with 1 reported,
            // questions[1] is shown next.
            nextQuestionGroup(currentQG);
        } else {
            showNextQuestion(currentQG.getNumQuestionsReported(), questions[currentQG.getNumQuestionsReported()]);
        }
    }

    private void showNextQuestion(int position, Question question) {
        QuestionBaseFragment fragment;
        // A question with a null answer shows no fragment, because the answer type picks the
        // fragment class.
        if (question.getAnswer() != null) {
            CaseMessage caseMessage = patientCase.findMessageById(questionnaire.findMessageId());
            // The provider is null when the message isn't found; only the choice and
            // boolean-family fragments receive it.
            Provider provider = caseMessage != null ? patientCase.findProviderByUserIdIfNullReturnPrimary(caseMessage.getSenderId()) : null;
            AnswerBase.AnswerType type = question.getAnswer().getAnswerTypeEnum();
        switch (type) {
            case INT:
                fragment = QuestionIntFragment_.builder()
                        .position(position)
                        .question(question)
                        .build();
            break;
            case FLOAT:
                fragment = QuestionFloatFragment_.builder()
                        .position(position)
                        .question(question)
                        .build();
            break;
            case CHOICE:
                    fragment = QuestionChoiceFragment_.builder()
                            .position(position)
                            .question(question)
                            .provider(provider)
                        .build();
                break;
            case BOOLEAN:
            case COMPOUND:
            case RANKED:
                    fragment = QuestionBooleanFragment_.builder()
                            .position(position)
                            .question(question)
                            .provider(provider)
                        .build();
                break;
            case TEXT:
            case INTERSTITIAL:
                fragment = QuestionTextFragment_.builder()
                        .position(position)
                        .question(question)
                        .build();
                break;
            default:
                Log.w(TAG, "Unknown question type " + type.getType());
                // Unknown types fall back to a fragment built without position or question.
                fragment = QuestionUnknownFragment_.builder().build();
                break;
        }
            setFragment(fragment);
        }
    }

    private void nextQuestionGroup(QuestionGroup questionGroup) {
        showProgress();
        // The group's gathered answers are sent, and the response is handled on the main thread.
        apiManager.questionnaireNext(questionnaire, questionGroup.gatherQuestionGroupAnswer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ifNotProcessError(response, true, true)) {
                        // Once the server accepts the group, the answers count as saved and
                        // leaving needs no confirmation.
                        hasUnsavedData = false;
                        // Goes to review when there is no next group, or when the server returns
                        // the same group id already marked valid. Example: current id 5 with a
                        // valid group 5 in the response gives review, while group 6 becomes the
                        // new current group.
                        if (response.getQuestionGroup() == null || // Final screen
                                (response.getQuestionGroup().isValid() &&
                                        response.getQuestionGroup().getId() == currentQG.getId())) {
                            review();
                        } else {
                            hideProgress();
                            setCurrentQG(response.getQuestionGroup());
                        }
                    }
                });
    }

    private void review() {
        // Fetches the questionnaire with its answers; the response's questionnaire, not the field,
        // is what the review fragment shows.
        apiManager.questionnaireReview(questionnaire)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ifNotProcessError(response, true, true)) {
                        showReview(response.getQuestionnaire());
                    }
                });
    }

    private void showReview(Questionnaire questionnaire) {
        subTitleView.setText(R.string.questionnaire_summary_title);
        setDescription(getString(R.string.questionnaire_summary_text));
        // The action container is visible only in review; questionnaireRestart hides it again.
        AndroidUtils.show(actionContainer);
        setFragment(AnswersFragment_.builder()
                .mode(AnswersAdapter.Mode.REVIEW)
                .questionnaire(questionnaire)
                .build());
    }

    private void setFragment(Fragment fragment) {
        // Goes through the addFragment override, which swaps out whatever the container held.
        addFragment(R.id.questionnaire_fragment_container, fragment);
    }

    protected void onQuestionnaireRestart() {
        // Restart needs confirmation, and a positive answer reaches questionnaireRestart through
        // onYesClick.
        StartOverConfirmationDialogFragment.show(getSupportFragmentManager());
    }

    protected void onQuestionnaireSubmit() {
        questionnaireSubmit();
    }

    private void questionnaireRestart() {
        showProgress();
        apiManager.questionnaireRestart(questionnaire)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ifNotProcessError(response, true, true)) {
                        // Resetting the reported count to 0 makes showNextQuestion start at
                        // question 0 of the returned group.
                        response.getQuestionGroup().setNumQuestionsReported(0);
                        setCurrentQG(response.getQuestionGroup());
                        AndroidUtils.hide(actionContainer);
                    }
                });
    }

    private void questionnaireSubmit() {
        showProgress();
        apiManager.questionnaireSubmit(questionnaire)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ifNotProcessError(response, true, true)) {
                        onSubmitSuccess(response.getCaseMessage());
                    }
                });
    }

    protected void onSubmitSuccess(CaseMessage caseMessage) {
        // The status is set before caseManager is notified, so listeners see COMPLETED.
        questionnaire.setStatus(this, QuestionnaireStatus.COMPLETED);
        notifyQuestionnaireUpdated();
        // caseMessage and its out-of-office data must be non-null; the office-closed flag picks
        // the next screen.
        if (caseMessage.getOutOfOffice().getOfficeClosed()) {
            AfterHoursActivity_.intent(this)
                    .outOfOffice(caseMessage.getOutOfOffice())
                    .start();
        } else {
            DashboardActivity_.intent(this).start();
        }
        // Uses the application context because the activity finishes right after.
        AndroidUtils.showToast(getApplication(), R.string.questionnaire_submit_success);
        finish();
    }

    //----------------- QuestionnaireController

    @Override
    public void questionAnswered(int position, Question question) {
        // Without a current group the answer is logged and dropped.
        if (currentQG == null) {
            Log.e(TAG, "Current question group can't be null.");
            return;
        }
        Question[] questions = currentQG.getQuestions();
        // A position outside the group's array is logged and ignored.
        if (position >= 0 && questions != null && questions.length > position) {
            // Clearing the error means the invalid-group branch of showNextQuestion no longer
            // stops on this question.
            question.getAnswer().setValidationError(null); // Reset error
            questions[position].setAnswer(question.getAnswer());
            int reported = currentQG.getNumQuestionsReported() + 1;
            // Never count past the group size; fall back to the answered position
            if (reported > currentQG.getQuestions().length) {
                // Example: a group of 3 with 3 reported gets 4 when position 0 is answered again,
                // which is capped to 1.
                reported = position + 1;
            }
            currentQG.setNumQuestionsReported(reported);
            questionnaire.calculateQuestions();

            bindAnswersProgress();

            // Set before showNextQuestion, which may send the group at once; nextQuestionGroup
            // clears it only on success.
            hasUnsavedData = true;
            showNextQuestion();
        } else {
            Log.e(TAG, "Wrong question position.");
        }
    }

    /**
     * Upload all selected image media. Only after all attached media URI get received we continue.
     * @param questionPosition - position of the question which has media files. We need to later properly update it.
     * @param question - question to update. The original parent component.
     * @param mediums - media which need to be uploaded.
     */
    @Override
    public void uploadFilesAndQuestionAnswered(int questionPosition, Question question, Medium[] mediums) {
        showProgress();
        // The mediums are copied into a resizable list because uploadMediums removes entries as
        // they finish, which the fixed-size Arrays.asList view would not allow.
        ArrayList<String> attachedUris = new ArrayList<>(mediums.length);
        uploadMediums(questionPosition, question, new ArrayList<>(Arrays.asList(mediums)), attachedUris);
    }

    /**
     * Attach current (first) medium file to the current questionnaire. Only when current file gets the URI reference from API
     * attach next file. Only when all files get their attach URI fetch current question with the completed file URI
     * triggering this recursive approach since we need it to be synchronous way.
     *
     * @param questionPosition - current position of the question in the View.
     * @param question - parent question
     * @param mediums - files which are still to be uploaded
     * @param attachedUris - uploaded files URI
     */
    private void uploadMediums(int questionPosition, Question question, List<Medium> mediums, List<String> attachedUris) {
        // Base case: once no mediums remain, the collected URIs, in input order, go on the
        // question, which is then handled as a normal answer.
        if (mediums.isEmpty()) {
            hideProgress();
            question.setAttachedMediums(attachedUris);
            questionAnswered(questionPosition, question);
            return;
        }
        int questionnaireId = questionnaire.getQuestionnaireId();
        final Medium current = mediums.get(0);
        // Example: with 3 mediums and one already done, total is 2 + 1 = 3 and currentIndex is 2,
        // giving "2 of 3".
        int total = mediums.size() + attachedUris.size();
        int currentIndex = attachedUris.size() + 1;
        setProgressText(getString(R.string.questionnaire_format_files_progress, currentIndex, total, current.getFileName()));

        // Local files are uploaded first; a medium that is not local reuses its existing URI
        // without a call.
        if (current.getIsLocal()) {
            apiManager.questionnaireAttachMedia(questionnaireId, current)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Medium responseMedium = response.getMedium();
                        // A failed upload or empty URI stops the chain: progress hides, a snackbar
                        // names the file, and the question is not answered.
                        if (!response.isFailure() && responseMedium != null && !TextUtils.isEmpty(responseMedium.getMediumURI())) {
                            attachedUris.add(responseMedium.getMediumURI());
                            // Removing the head entry before recursing shrinks the list, so each
                            // call handles the next medium until the list is empty.
                            mediums.remove(current);
                            uploadMediums(questionPosition, question, mediums, attachedUris);
                        } else {
                            hideProgress();
                            showSnackbarMessage(getString(R.string.questionnaire_error_could_not_upload, current.getFileName()));
                        }
                    });
        } else {
            attachedUris.add(current.getMediumURI());
            mediums.remove(current);
            uploadMediums(questionPosition, question, mediums, attachedUris);
        }
    }
    //----------------- ConfirmationDialogListener

    @Override
    public void onYesClick(Bundle params, String tag) {
        // Dialogs are told apart by tag, compared with the null-safe Guava Objects.equal.
        if (com.google.common.base.Objects.equal(tag, StartOverConfirmationDialogFragment.class.getName())) {
            questionnaireRestart();
        } else if (com.google.common.base.Objects.equal(tag, ExitConfirmationDialogFragment.class.getName())) {
            // "Postpone" finish for some ms (to ensure that dialog already closed before finish activity)
            toolbarView.postDelayed(this::finish, 100);
        }
    }

    //----------------- Utilities

    @Override
    protected void addFragment(int containerViewId, Fragment fragment) {
        // Committing after state is saved would throw IllegalStateException, so the call is
        // dropped and nothing new is shown.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(containerViewId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (oldFragment != null) {
            // The old fragment is removed and the new one added in one transaction, so the
            // container holds a single fragment.
            ft.remove(oldFragment);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Custom slide animations are used only above API level 15.
            ft.setCustomAnimations(R.anim.slide_from_bottom, 0, 0, R.anim.slide_to_bottom);
        }
        ft.add(containerViewId, fragment);
        ft.commit();
    }

    private void updateQuestionnaire(QuestionGroup qg) {
        // Replace question group with update one
        boolean replaced = false;
        QuestionGroup[] qgs = questionnaire.getQuestionGroups();
        // A group with a matching id replaces the entry in place in the existing array.
        for (int i = 0; i < qgs.length; i++) {
            if (qgs[i].getId() == qg.getId()) {
                qgs[i] = qg;
                replaced = true;
                break;
            }
        }
        // A group not yet in the questionnaire is appended by building a longer array and setting
        // it on the content.
        if (!replaced) {
            List<QuestionGroup> qgList = new ArrayList<>();
            qgList.addAll(Arrays.asList(qgs));
            qgList.add(qg);
            questionnaire.getContent().setQuestionGroups(qgList.toArray(new QuestionGroup[qgList.size()]));
        }
        // Afterwards the current group and counts are recalculated and caseManager is told of the
        // change.
        questionnaire.setCurrentQuestionGroupObject(qg);
        questionnaire.calculateQuestions();
        notifyQuestionnaireUpdated();
    }

    protected void notifyQuestionnaireUpdated() {
        caseManager.notifyQuestionnaireUpdated(questionnaire);
    }

    private OfflineErrorDialog showOfflineErrorDialog() {
        // The provider shown in the container is used first, then the current patient's provider
        // from authManager.
        Provider provider = providersContainerView.getDisplayedPrimaryProvider();
        if (provider == null) {
            provider = authManager.getCurrentPatientProvider();
        }
        OfflineErrorDialog dialog = OfflineErrorDialog_.builder().provider(provider).build();
        // Any dialog already under the "offline" tag is dismissed before the new one is shown
        // under the same tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("offline"); // To ensure that only one instance of fragment is used
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }
        dialog.show(getSupportFragmentManager(), "offline");
        return dialog;
    }

    // ------------------------- Hidden features

    @Override
    protected String[] getHiddenFeaturesNames() {
        // Index 0 of this array is the featureId 0 handled in handleHiddenFeature.
        return new String[]{"Next group"};
    }

    @Override
    protected void handleHiddenFeature(int featureId, CharSequence name) {
        if (featureId == 0) { // Next question group
            // Sends the current group whatever number of its questions has been answered.
            nextQuestionGroup(currentQG);
        }
    }

    @Override
    protected boolean showHiddenFeatures() {
        return true;
    }
    //----------------- Errors handling

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    protected int getConfirmationMessageId() {
        // Subclasses override this to change the message in the exit confirmation.
        return R.string.questionnaire_exit_confirm_message;
    }

    //----------------- Dialogs

    public static class StartOverConfirmationDialogFragment extends ConfirmationDialogFragment {
        @Override
        protected int getTitle() {
            return R.string.questionnaire_restart_confirmation_title;
        }

        @Override
        protected int getMessage() {
            return R.string.questionnaire_restart_confirmation_text;
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.yes;
        }

        @Override
        protected int getNegativeButtonTitle() {
            return R.string.no;
        }

        public static void show(FragmentManager fm) {
            // An empty Bundle is passed because this dialog needs no arguments.
            show(fm, StartOverConfirmationDialogFragment.class, new Bundle());
        }
    }

    public static class ExitConfirmationDialogFragment extends ConfirmationDialogFragment {
        private static final String ARG_MESSAGE_ID = "messageId";

        @Override
        protected int getTitle() {
            return R.string.questionnaire_exit_confirm_title;
        }

        @Override
        protected int getMessage() {
            // The message id comes from the arguments written by show, so the dialog must be
            // created through show.
            return getArguments().getInt(ARG_MESSAGE_ID);
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.cancel;
        }

        @Override
        protected int getNegativeButtonTitle() {
            return R.string.continue_;
        }
        public static void show(FragmentManager fm, int messageId) {
            Bundle args = new Bundle();
            // The message id travels in the arguments so getMessage can read it.
            args.putInt(ARG_MESSAGE_ID, messageId);
            show(fm, ExitConfirmationDialogFragment.class, args);
        }
    }
}
