/*
 * Shows a single case message with its recipient, header, providers and detail items, and offers a
 * reply unless the case is closed. afterViews gets the message in one of three ways: from fields
 * already set by extras, from the shared notification state when launched with the
 * ShowNotification action, or by fetching the case and message by messageId. The summary is bound
 * first. Then the full details replace the adapter content. On the extras and notification path,
 * and on the fetch path, the message is marked read if it is unread and the case is active. While
 * subscribed, questionnaire updates from CaseManager are pushed into the case, the message and the
 * adapter.
 */
package com.garmelia.ui.activity.messages;

import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.MessageDetailedResponse;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.gcm.MessageNotificationState;
import com.garmelia.model.CaseStatus;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;
import com.garmelia.utils.AndroidUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageActivity extends ToolbarActivity {
    private static final String TAG = "MessageActivity";
    TextView messageTitle;
    TextView recipientName;
    ProvidersContainerView providersContainerView;
    Case patientCase;
    CaseMessage message;
    int messageId;
    TextView replyBtn;

    ApiManager apiManager;

    CaseManager caseManager;

    MessageNotificationState notificationHolder;

    View shadowView;

    private MessageItemAdapter adapter;

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close);
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void afterViews() {
        // Returning here leaves adapter null, which is why onDestroy and updateQuestionnaire check
        // it.
        if (ifNeedRelogin()) {
            return;
        }
        super.afterViews();
        // parseIntent can replace patientCase and message taken from extras, so it must run before
        // the branch below.
        parseIntent();
        adapter = new MessageItemAdapter(this, find(R.id.message_items_container));
        // The summary path needs both message and case. Otherwise a non-zero messageId triggers a
        // fetch, and with neither nothing is bound.
        if (message != null && patientCase != null) {
            bindMessageWithoutDetails();
            loadData();
            // Only a CLOSED case hides the reply button; every other status shows it.
            if (patientCase.getStatus(this).equals(CaseStatus.CLOSED)) {
                replyBtn.setVisibility(View.GONE);
            } else {
                replyBtn.setVisibility(View.VISIBLE);
            }
        } else if (messageId != 0) {
            loadMessageById();
        }
    }

    @Override
    protected Subscription[] initSubscriptions() {
        // For each questionnaire CaseManager emits, updateQuestionnaire is called.
        return new Subscription[]{
                caseManager.subscribeToUpdateQuestionnaire(questionnaire -> updateQuestionnaire(questionnaire))
        };
    }

    private boolean isShowNotificationAction() {
        // Calling equals on the literal keeps an intent with no action from throwing.
        return "com.garmelia.ShowNotification".equals(getIntent().getAction());
    }

    private void parseIntent() {
        if (isShowNotificationAction()) {
            // Notification data is used only when both the message and the case are present. The
            // message is looked up inside the case by the current message id. The holder is reset
            // in every case, so a later launch does not reuse it.
            if (notificationHolder.getCaseMessage() != null && notificationHolder.getCase() != null) {
                patientCase = notificationHolder.getCase();
                message = patientCase.findMessageById(notificationHolder.getCurrentMessageId());
            }
            notificationHolder.reset();
        }
    }

    public void onReply() {
        SendMessageActivity_.intent(this)
                .patientCase(patientCase)
                .replyOnMessage(message)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        providersContainerView.onActivityResume();

        // Uses the loaded message's id, otherwise the messageId extra, which is 0 when no extra
        // was given.
        notificationHolder.clearIfMatches(message != null ? message.getMessageId() : messageId);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.unregisterAllReceivers();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // When the screen was opened from a notification, the dashboard is started before
        // finishing; this is skipped while reloginRunning is set.
        if (isShowNotificationAction() && !reloginRunning) {
            DashboardActivity_.intent(this).start();
        }
        super.finish();
    }

    private void updateQuestionnaire(Questionnaire questionnaire) {
        if (patientCase != null) {
            patientCase.updateQuestionnaire(questionnaire);
        }
        if (message != null) {
            message.updateQuestionnaire(questionnaire);
        }
        if (adapter != null) {
            adapter.updateQuestionnaire(questionnaire);
        }
    }

    private void loadData() {
        int messageId = message.getMessageId();
        // Marking as read is requested alongside the detail request rather than waiting for it.
        markMessageAsRead();
        AndroidUtils.prepareRequest(apiManager.messageDetails(messageId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            bindMessageDetailsResponse(response);
                        }, throwable -> {
                            onMessageLoadError(throwable);
                        });
    }

    private void loadMessageById() {
        showProgress();
        // The pair holds the detailed message first and its case second.
        AndroidUtils.prepareRequest(apiManager.loadCaseAndMessage(messageId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    hideProgress();
                    CaseMessage newMessage = pair.first;
                    Case newPatientCase = pair.second;
                    // The message shown is the case's own entry for messageId. pair.first supplies
                    // only the detail items and the sender photo.
                    this.message = newPatientCase.findMessageById(messageId);
                    this.patientCase = newPatientCase;
                    markMessageAsRead();
                    bindMessageWithoutDetails();
                    bindMessageDetails(newMessage);
                }, throwable -> {
                    onMessageLoadError(throwable);
                });
    }

    private void markMessageAsRead() {
        // Only unread messages in ACTIVE cases are sent to the server.
        if (!message.isRead(this) && patientCase.getStatus(this).equals(CaseStatus.ACTIVE)) {
            AndroidUtils.prepareRequest(apiManager.setMessageRead(message))
                    .subscribe(response -> {
                // Local state and CaseManager listeners are updated only when the server reports
                // success and returns the message; a failure is just logged.
                if (response.isSuccess() && response.getCaseMessage() != null) {
                    message.setRead(response.getCaseMessage().getRead());
                    caseManager.notifyMessageRead(message);
                }
            }, throwable -> {
                Log.e(TAG, "Could not mark message as read: ", throwable);
            });
        }
    }

    private void bindMessageDetailsResponse(MessageDetailedResponse response) {
        // On failure or an empty payload, an error is shown and the summary message is given to
        // the adapter with the flag true, as bindMessageDetails does.
        if (response.isFailure() || response.getCaseMessage() == null) {
            onMessageLoadError(null);
            adapter.setMessage((CaseMessage) this.message, true);
        } else {
            bindMessageDetails(response.getCaseMessage());
        }
    }

    private void bindMessageWithoutDetails() {
        // The summary uses the long header form and the adapter flag false.
        MessageBinder messageBinder = new MessageBinder(message);
        messageBinder.bindRecipientName(recipientName);
        messageBinder.bindHeaderLong(messageTitle);
        providersContainerView.setPatientCase(patientCase, message, ProvidersContainerView.Mode.MESSAGE);
        adapter.setPatientCase(patientCase);
        adapter.setMessage(message, false);
    }

    /**
     * The parameter shadows the field: the detailed message feeds only the adapter and the photo,
     * while the field keeps the summary message.
     */
    private void bindMessageDetails(CaseMessage message) {
        adapter.setMessage(message, true);
        providersContainerView.setPrimaryProfilePhotoURI(message.getSenderPhotoURI());
    }

    private void onMessageLoadError(Throwable throwable) {
        hideProgress();
        // throwable is null when the call succeeded but the response was unusable, so only the
        // snackbar is shown.
        if (throwable != null) {
            Log.e(TAG, "Could not load message details: ", throwable);
        }
        Snackbar.make(messageTitle, getString(R.string.message_error_load_details), Snackbar.LENGTH_SHORT).show();
    }
}
