/*
 * Fills in the fields of SendMessageActivity from outside. It supplies the manager singletons, the
 * intent extras, the views and the click handlers. onCreate makes this activity's notifier
 * current, then runs init_, which registers the activity as a view listener, fetches the managers
 * and reads the extras. Only then does it call the parent's onCreate, restore the old notifier and
 * set the layout. Setting the layout fires onViewChanged, which looks up views, attaches click
 * handlers and finally calls afterViews. IntentBuilder_ builds the launch intent, putting the
 * case, the message being replied to and the provider user in as parcelable extras under the same
 * keys that injectExtras_ reads.
 */
package com.garmelia.ui.activity.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendMessageActivity_
    extends SendMessageActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ when writing and by injectExtras_ when reading; both
     * sides must use the same string.
     */
    public final static String PATIENT_CASE_EXTRA = "patientCase";
    public final static String REPLY_ON_MESSAGE_EXTRA = "replyOnMessage";
    public final static String PROVIDER_USER_EXTRA = "providerUser";
    /**
     * Notifier owned by this instance; listeners reach it only while replaceNotifier has made it
     * current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so the managers, case, reply and provider fields are
        // already set when that code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations do not land on this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate, so view binding and afterViews run only once that setup
        // has finished.
        setContentView(R.layout.activity_send_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's assignment fixes T, so a view of the wrong type
        // fails with ClassCastException where the result is cast or assigned.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        caseManager = CaseManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has inflated the layout, so the lookups in onViewChanged can
        // find the views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SendMessageActivity_.IntentBuilder_ intent(Context context) {
        return new SendMessageActivity_.IntentBuilder_(context);
    }

    public static SendMessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SendMessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Any of these fields stays null if the current layout lacks that id.
        toolbarStubView = ((ViewStub) hasViews.internalFindViewById(R.id.toolbar_stub));
        messageEditText = ((EditText) hasViews.internalFindViewById(R.id.send_message_fld));
        shadowView = hasViews.internalFindViewById(R.id.send_message_shadow);
        View view_chooseMedium = hasViews.internalFindViewById(R.id.send_message_choose_medium);
        View view_sendBtn = hasViews.internalFindViewById(R.id.send_btn);
        // The null checks let a layout without these buttons skip the listener instead of
        // crashing.
        if (view_chooseMedium!= null) {
            view_chooseMedium.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onChooseMedium();
                }

            }
            );
        }
        if (view_sendBtn!= null) {
            view_sendBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSend();
                }

            }
            );
        }
        // Called last, so afterViews sees every view field and click handler already in place.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home (up) item goes to onUp and is consumed; every other item falls through to the
        // parent.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, the fields keep their current values, but afterExtras still runs.
        if (extras_!= null) {
            // Each key is checked separately, so a missing key leaves that field unchanged rather
            // than nulling it.
            if (extras_.containsKey(PATIENT_CASE_EXTRA)) {
                patientCase = ((Case) extras_.getParcelable(PATIENT_CASE_EXTRA));
            }
            if (extras_.containsKey(REPLY_ON_MESSAGE_EXTRA)) {
                replyOnMessage = ((CaseMessage) extras_.getParcelable(REPLY_ON_MESSAGE_EXTRA));
            }
            if (extras_.containsKey(PROVIDER_USER_EXTRA)) {
                providerUser = ((User) extras_.getParcelable(PROVIDER_USER_EXTRA));
            }
        }
        afterExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent injects the extras again: fields with a key in the new intent are
        // overwritten, the others keep their old values, and afterExtras runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SendMessageActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, so that startForResult delivers the result to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SendMessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), SendMessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes. A fragment builder starts through the fragment; an Activity
            // context uses ActivityCompat with any options set on the builder; any other context
            // starts with no result, and requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SendMessageActivity_.IntentBuilder_ patientCase(Case patientCase) {
            // The Parcelable cast picks the Parcelable overload of extra, which injectExtras_
            // reads back with getParcelable.
            return super.extra(PATIENT_CASE_EXTRA, (Parcelable) patientCase);
        }

        public SendMessageActivity_.IntentBuilder_ replyOnMessage(CaseMessage replyOnMessage) {
            return super.extra(REPLY_ON_MESSAGE_EXTRA, (Parcelable) replyOnMessage);
        }

        public SendMessageActivity_.IntentBuilder_ providerUser(User providerUser) {
            return super.extra(PROVIDER_USER_EXTRA, (Parcelable) providerUser);
        }

    }

}
