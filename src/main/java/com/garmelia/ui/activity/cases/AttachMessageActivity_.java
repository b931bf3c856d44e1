/*
 * Wires AttachMessageActivity at run time: it injects the manager beans, reads the launch extras
 * into fields, binds views by id, and attaches click handlers. onCreate installs this instance's
 * notifier, and init_ then registers the activity with it, assigns the managers and reads the
 * extras. The previous notifier is restored before setContentView. That call fires onViewChanged,
 * which binds the fields and then calls afterViews, so afterViews always sees bound views.
 * IntentBuilder_ starts this activity from a Context or a support Fragment, with typed setters
 * that put each extra under the key injectExtras_ reads.
 */
package com.garmelia.ui.activity.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachMessageActivity_
    extends AttachMessageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view-change callbacks reach only the listener
     * registered during this activity's init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only while init_ and super.onCreate run, so
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the managers and extras are already assigned when
        // the superclass onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, which calls notifyViewChanged and so
        // onViewChanged and afterViews.
        setContentView(R.layout.activity_send_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each manager is obtained through its getInstance_ call with this activity as the
        // context.
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        caseManager = CaseManager_.getInstance_(this);
        // Extras are read last in init_, after the managers are assigned.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Setting content again rebinds all view fields
        // and runs afterViews once more.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting the screen from a Context. Chain extra setters and then start or
     * startForResult.
     */
    public static AttachMessageActivity_.IntentBuilder_ intent(Context context) {
        return new AttachMessageActivity_.IntentBuilder_(context);
    }

    /**
     * From a Fragment, startForResult sends the result to that fragment instead of its activity.
     */
    public static AttachMessageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttachMessageActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the new content. An id missing from the layout leaves
        // the field null.
        toolbarStubView = ((ViewStub) hasViews.internalFindViewById(R.id.toolbar_stub));
        messageEditText = ((EditText) hasViews.internalFindViewById(R.id.send_message_fld));
        shadowView = hasViews.internalFindViewById(R.id.send_message_shadow);
        contentView = hasViews.internalFindViewById(R.id.send_message_content);
        issuesFragmentContainer = hasViews.internalFindViewById(R.id.send_message_issues_fragment_container);
        chooseMediumView = ((ImageView) hasViews.internalFindViewById(R.id.send_message_choose_medium));
        sendButtonView = ((TextView) hasViews.internalFindViewById(R.id.send_btn));
        // The click handlers are attached only when the view exists in the layout, which avoids a
        // NullPointerException.
        if (chooseMediumView!= null) {
            chooseMediumView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onChooseMedium();
                }

            });
        }
        if (sendButtonView!= null) {
            sendButtonView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSend();
                }

            });
        }
        // afterViews runs only after every field is bound, because
        // AttachMessageActivity.afterViews uses contentView, chooseMediumView and sendButtonView.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item id is consumed by onUp; every other item goes to the superclass.
        if (item.getItemId() == 16908332) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A missing Bundle or a missing key leaves the matching field as it was. For example, an
        // intent with only "patient" updates patient alone.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("patientCase")) {
                patientCase = ((Case) extras_.getParcelable("patientCase"));
            }
            if (extras_.containsKey("replyOnMessage")) {
                replyOnMessage = ((CaseMessage) extras_.getParcelable("replyOnMessage"));
            }
            if (extras_.containsKey("providerUser")) {
                providerUser = ((User) extras_.getParcelable("providerUser"));
            }
            if (extras_.containsKey("patient")) {
                patient = ((Patient) extras_.getParcelable("patient"));
            }
            if (extras_.containsKey("selectedProvider")) {
                selectedProvider = ((Provider) extras_.getParcelable("selectedProvider"));
            }
        }
        // afterExtras runs even when the intent carries no extras.
        afterExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reads the extras again, so fields whose keys are present take the
        // new intent's values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * These constants hold the same keys that injectExtras_ reads and the builder setters write.
     */
    public static final String PATIENT_EXTRA = "patient";
    public static final String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public static final String PATIENT_CASE_EXTRA = "patientCase";
    public static final String REPLY_ON_MESSAGE_EXTRA = "replyOnMessage";
    public static final String PROVIDER_USER_EXTRA = "providerUser";

    public static class IntentBuilder_ extends ActivityIntentBuilder<AttachMessageActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when it is null, startForResult falls back to the
         * context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttachMessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for building the Intent.
            super(fragment.getActivity(), AttachMessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the intent is started
                    // plainly and requestCode goes unused.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public AttachMessageActivity_.IntentBuilder_ patientCase(Case patientCase) {
            // The cast to Parcelable selects the Parcelable overload of extra, so the case is
            // stored as a parcelable that injectExtras_ can read back with getParcelable.
            return super.extra("patientCase", ((Parcelable) patientCase));
        }

        public AttachMessageActivity_.IntentBuilder_ replyOnMessage(CaseMessage replyOnMessage) {
            return super.extra("replyOnMessage", ((Parcelable) replyOnMessage));
        }

        public AttachMessageActivity_.IntentBuilder_ providerUser(User providerUser) {
            return super.extra("providerUser", ((Parcelable) providerUser));
        }

        public AttachMessageActivity_.IntentBuilder_ patient(Patient patient) {
            return super.extra("patient", ((Parcelable) patient));
        }

        public AttachMessageActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return super.extra("selectedProvider", ((Parcelable) selectedProvider));
        }

    }

}
