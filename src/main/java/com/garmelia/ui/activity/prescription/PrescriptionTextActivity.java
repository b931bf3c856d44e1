/*
 * Base for a free-text step of the prescription flow. Subclasses supply the toolbar layout,
 * nextStep and isMandatory, and isMandatory decides both whether the action container shows and
 * how leaving works. Back, up and the toolbar's navigation click all go through exitIfEmpty. A
 * result from the following step is passed straight back to this screen's caller.
 */
package com.garmelia.ui.activity.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

public abstract class PrescriptionTextActivity extends ToolbarActivity
        implements ConfirmationDialogFragment.ConfirmationDialogListener{

    static final int REQUEST_CODE_NEXT_STEP = 20;

    Patient patient;

    Case patientCase;

    Provider selectedProvider;

    protected ViewStub toolbarStubView;

    protected EditText messageEditText;
    protected View actionContainer;
    protected TextView nextButton;
    protected View shadowView;

    @Override
    public void onBackPressed() {
        exitIfEmpty();
    }

    @Override
    protected void onUp() {
        exitIfEmpty();
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);

        // A third exit route beside onBackPressed and onUp, all ending in exitIfEmpty.
        getToolbar().setNavigationOnClickListener(view -> exitIfEmpty());
    }

    @Override
    protected void initToolbar() {
        // The subclass's toolbar layout is inflated into the stub first, so it is in place when
        // super.initToolbar runs.
        toolbarStubView.setLayoutResource(getToolbarLayoutId());
        toolbarStubView.inflate();
        super.initToolbar();
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        messageEditText.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == messageEditText.getId()) {
                // While a finger is down on the edit text, its parent may not intercept, so drags
                // scroll the text rather than the container. ACTION_MASK strips the pointer index
                // so ACTION_UP is recognised. Returning false keeps normal EditText handling.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        messageEditText.getViewTreeObserver().addOnScrollChangedListener(
                new ScrollShadowListener(messageEditText, shadowView));

        // Sets the initial button state before any typing.
        onTextInput();
    }

    protected abstract int getToolbarLayoutId();

    @Override
    public void onYesClick(Bundle data, String tag) {
        // Objects.equal is null-safe, so a dialog with another or null tag is ignored. In the
        // optional case the cancel result is recorded before finishing.
        if (Objects.equal(tag, PrescriptionRefillActivity.CancelConfirmationDialogFragment.class.getName())) {
            if(isMandatory()){
                finish();
            }else {
                PrescriptionRefillActivity.setCancelResult(this);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Neither requestCode nor resultCode is checked: any returning result ends this screen
        // with RESULT_OK and the same data.
        setResult(RESULT_OK, data);
        finish();
    }

    protected void exitIfEmpty() {
        // Mandatory with text asks for confirmation, mandatory without text finishes at once, and
        // optional always asks. The check uses untrimmed text, so "  " asks for confirmation
        // although onTextInput treats it as empty.
        if (isMandatory()) {
            if (!TextUtils.isEmpty(messageEditText.getText())) {
                PrescriptionRefillActivity.CancelConfirmationDialogFragment.show(getSupportFragmentManager());
            } else {
                finish();
            }
        } else {
            PrescriptionRefillActivity.CancelConfirmationDialogFragment.show(getSupportFragmentManager());
        }
    }

    protected abstract void nextStep();

    protected abstract boolean isMandatory();

    ////////////////////////////
    // Control state by input //
    ////////////////////////////

    void onTextInput() {
        if (isMandatory()) {
            // When mandatory, the container shows only once trimmed text exists. When optional, it
            // always shows, labelled skip when empty and next otherwise; for example, "  " gives
            // skip.
            if (TextUtils.isEmpty(getMessageText())) {
                AndroidUtils.hide(new View[]{actionContainer});
            } else {
                AndroidUtils.show(new View[]{actionContainer});
            }
        } else {
            AndroidUtils.show(new View[]{actionContainer});
            int nextBtnText = TextUtils.isEmpty(getMessageText()) ? R.string.skip : R.string.next;
            nextButton.setText(nextBtnText);
        }
    }

    protected String getMessageText() {
        return messageEditText.getText().toString().trim();
    }

    /////////////
    // Buttons //
    /////////////

    public void onNext() {
        // The keyboard is hidden before the subclass moves on.
        AndroidUtils.hideKeyboard(messageEditText);
        nextStep();
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }
}
