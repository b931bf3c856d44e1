/*
 * Compose screen for a new message on a patient case, optionally as a reply. The toolbar is
 * inflated from a stub showing the case name and recipient, and a MediumsFragment in CREATE mode
 * collects attachments. onSend passes the text and media to SendMessageLogic, and onMessageSent
 * handles a successful send. Back, the home button and the toolbar close icon all go through
 * exitIfEmpty, which finishes directly only when nothing was typed or attached and otherwise asks
 * for confirmation. bindToolbar reads patientCase and providerUser, so both must be set before
 * initToolbar runs.
 */
package com.garmelia.ui.activity.messages;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Medium;
import com.garmelia.api.User;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.ui.activity.mediums.MediumsAdapter;
import com.garmelia.ui.activity.mediums.MediumsFragment;
import com.garmelia.ui.activity.mediums.MediumsFragment_;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.KeyboardShownListener;
import com.garmelia.utils.RateAppUtil;
import com.garmelia.utils.ScrollShadowListener;

public class SendMessageActivity extends ToolbarActivity
        implements ConfirmationDialogFragment.ConfirmationDialogListener {

    protected ViewStub toolbarStubView;
    protected EditText messageEditText;
    protected View shadowView;
    protected ApiManager apiManager;
    protected CaseManager caseManager;
    protected CaseMessage replyOnMessage;
    protected Case patientCase;
    protected User providerUser;
    private MediumsFragment mediumsFragment;
    private RateAppUtil mRateAppUtil;

    /**
     * Forwards every change of the fragment's media list to onMediumsChanged, so subclasses learn
     * the new count.
     */
    private RecyclerView.AdapterDataObserver mediumsChangedObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onMediumsChanged();
        }
    };

    /**
     * Back press never leaves directly; it takes the same path as the close and home buttons.
     */
    @Override
    public void onBackPressed() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // exitIfEmpty, sendMessage and the keyboard listener use this fragment, so it must exist
        // from onCreate on. The observer registered here is removed again in onDestroy.
        mediumsFragment = MediumsFragment_.builder().mode(MediumsAdapter.Mode.CREATE).build();
        mediumsFragment.registerMediumsChanged(mediumsChangedObserver);
        addFragment(R.id.mediums_fragment, mediumsFragment);
    }

    @Override
    protected void onDestroy() {
        mediumsFragment.unRegisterMediumsChanged(mediumsChangedObserver);
        super.onDestroy();
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    /**
     * The toolbar layout is inflated into the stub before the base class sets it up, and
     * bindToolbar then fills it in. Subclasses can swap the layout through getToolbarLayoutId.
     */
    @Override
    protected void initToolbar() {
        toolbarStubView.setLayoutResource(getToolbarLayoutId());
        toolbarStubView.inflate();
        super.initToolbar();
        bindToolbar(getToolbar());
    }

    /**
     * The title is the HTML-formatted string with the case name. The subtitle naming the recipient
     * is filled only when a provider is known; otherwise it is left untouched.
     */
    protected void bindToolbar(Toolbar toolbar) {
        TextView ab_title = find(toolbar, R.id.send_message_title);
        ab_title.setText(Html.fromHtml(getString(R.string.message_send_ab_title_p1,
                patientCase.getName())));
        if (providerUser != null) {
            TextView ab_subtitle = find(R.id.send_message_subtitle);
            ab_subtitle.setText(getString(R.string.message_send_ab_title_p2,
                    providerUser.getDisplayName()));
        }
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close);
        getToolbar().setNavigationOnClickListener(v -> SendMessageActivity.this.exitIfEmpty());
    }

    protected int getToolbarLayoutId() {
        return R.layout.activity_send_message_toolbar;
    }

    /**
     * Chooses a recipient only when none was supplied. It takes the case's primary provider, or
     * null if there is none. A reply to a message sent by someone other than the current user goes
     * to that message's sender instead.
     */
    protected void afterExtras() {
        if (providerUser == null) {
            providerUser = (patientCase.getPrimaryProvider() == null)
                    ? null : patientCase.getPrimaryProvider().asUser();
            if (replyOnMessage != null && replyOnMessage.getSenderId() != authManager.getUserId()) {
                providerUser = replyOnMessage.getSender();
            }
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        messageEditText.setOnTouchListener((v, event) -> {
            // keep the parent from intercepting touches so the text can scroll, until the finger is lifted
            if (v.getId() == messageEditText.getId()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        // The shadow under the edit field follows the field's scroll position.
        ViewTreeObserver observer = messageEditText.getViewTreeObserver();
        observer.addOnScrollChangedListener(new ScrollShadowListener(messageEditText, shadowView));

        // KeyboardShownListener watches layout changes of the window content. While the soft
        // keyboard is shown, the media grid switches to the fragment's small span width, and it
        // returns to the standard width when the keyboard is hidden.
        View decorView = getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        ViewTreeObserver contentObserver = contentView.getViewTreeObserver();
        contentObserver.addOnGlobalLayoutListener(new KeyboardShownListener(contentView) {
            @Override
            protected void onKeyboardShownChange(boolean shown) {
                if (shown) {
                    mediumsFragment.useSmallSpanWidth();
                } else {
                    mediumsFragment.useStandardSpanWidth();
                }
            }
        });
    }

    /**
     * Hook for subclasses, called with the number of attached media, or 0 when the fragment has no
     * array.
     */
    protected void onMediumsChanged(int mediumItems) {
    }

    private void onMediumsChanged() {
        if (mediumsFragment != null) {
            Medium[] mediums = mediumsFragment.getMediumsArray();
            onMediumsChanged(mediums == null ? 0 : mediums.length);
        }
    }

    public void onChooseMedium() {
        if (CheckPermissions()) {
            mediumsFragment.chooseMedium();
        }

    }

    /**
     * Only the trimmed text decides: empty or whitespace-only text shows an error and nothing is
     * sent, even if media are attached.
     */
    public void onSend() {
        if (TextUtils.isEmpty(getMessageText())) {
            showSnackbarMessage(getString(R.string.message_send_error_empty_message));
            return;
        }
        AndroidUtils.hideKeyboard(messageEditText);
        sendMessage();
    }

    /**
     * providerUser may be null when there is no provider; the recipient is then left unset.
     */
    protected void sendMessage() {
        // The message is addressed from the logged-in user to the case. The media array goes to
        // SendMessageLogic separately rather than on the message.
        CaseMessage message = new CaseMessage();
        message.setSenderId(authManager.getUserId());
        message.setCaseId(patientCase.getCaseId());
        message.setBodyText(getMessageText());
        if (providerUser != null) {
            message.setRecipientId(providerUser.getUserId());
        }
        SendMessageLogic.sendMessage(this, message, mediumsFragment.getMediumsArray());
    }

    /**
     * First the case manager is told about the new message. The user then goes to the after-hours
     * screen when the office is closed, or otherwise to the dashboard with a possible rate prompt,
     * and this screen finishes in both cases. The message must carry out-of-office data, since it
     * is read unconditionally.
     */
    public void onMessageSent(CaseMessage message) {
        caseManager.notifyMessageNew(message);
        AndroidUtils.showToast(this, R.string.message_send_success);
        if (message.getOutOfOffice().getOfficeClosed()) {
            AfterHoursActivity_.intent(this).outOfOffice(message.getOutOfOffice()).start();
        } else {
            DashboardActivity_.intent(this).start();

            mRateAppUtil = new RateAppUtil(this);
            mRateAppUtil.showIfNeeded();
        }

        super.finish();
    }

    /**
     * Finishes only when the tag equals the exit dialog's class name; yes answers from other
     * dialogs are ignored here.
     */
    @Override
    public void onYesClick(Bundle bundle, String dialogTag) {
        if (com.google.common.base.Objects.equal(dialogTag, ExitConfirmationDialogFragment.class.getName())) {
            finish();
        }
    }

    /**
     * Returns the trimmed text of the message edit field.
     */
    private String getMessageText() {
        return messageEditText.getText().toString().trim();
    }

    /**
     * Checks the raw, untrimmed text, so whitespace alone still triggers the discard confirmation,
     * as do unsaved media changes.
     */
    private void exitIfEmpty() {
        if (TextUtils.isEmpty(messageEditText.getText()) && !mediumsFragment.hasUnsavedChanges()) {
            finish();
            return;
        }
        ExitConfirmationDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Confirmation shown before a draft is discarded; its positive button reads discard and leads
     * to onYesClick.
     */
    public static class ExitConfirmationDialogFragment extends ConfirmationDialogFragment {

        public static void show(FragmentManager fragmentManager) {
            Bundle arguments = new Bundle();
            show(fragmentManager, ExitConfirmationDialogFragment.class, arguments);
        }

        @Override
        protected int getMessage() {
            return R.string.message_send_exit_confirm_message;
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.discard;
        }

        @Override
        protected int getTitle() {
            return R.string.message_send_exit_confirm_title;
        }
    }
}
