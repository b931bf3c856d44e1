/*
 * Dialog-style screen for a user with no account. afterViews attaches the terms text and three
 * in-text links, whose clicks go either to HaleSupportHelper or to the onboarding screen.
 * NoAccountActivity_ fills the view fields before it calls afterViews.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.base.ModalDialogActivity;
import com.garmelia.ui.widget.HaleSupportHelper;
import com.garmelia.ui.widget.InternalLinkSpan;
import com.garmelia.ui.widget.TermsOfServicesHelper;

public class NoAccountActivity extends ModalDialogActivity {

    TextView haveInvitation;
    TextView visitWebsite;
    TextView contactUs;

    TextView termsAndPrivacy;

    private HaleSupportHelper haleSupportHelper;

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        // Replaces the up arrow with a close icon; NoAccountActivity_ routes the home press itself
        // to onUp.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Built only for its effect on termsAndPrivacy; no reference is kept.
        new TermsOfServicesHelper(this, termsAndPrivacy);

        new InternalLinkSpan(getString(R.string.link_create_account), this::onCreateAccountClick).attachTo(haveInvitation);
        new InternalLinkSpan(getString(R.string.link_our_website), this::onVisitWebsiteClick).attachTo(visitWebsite);
        new InternalLinkSpan(getString(R.string.link_contact_us), this::onContactUsClick).attachTo(contactUs);
        // Assigned after the spans are attached, which works because their handlers only run on a
        // later click.
        haleSupportHelper = new HaleSupportHelper(this);
    }

    private void onContactUsClick() {
        haleSupportHelper.openActivationSupport();
    }

    private void onVisitWebsiteClick() {
        haleSupportHelper.openWebsite();
    }

    private void onCreateAccountClick() {
        // NEW_TASK with CLEAR_TASK empties the current task, so GetStartedActivity becomes its
        // root and Back cannot return here.
        GetStartedActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    /**
     * Opts this screen out of the base class's session validity check.
     */
    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }
}
