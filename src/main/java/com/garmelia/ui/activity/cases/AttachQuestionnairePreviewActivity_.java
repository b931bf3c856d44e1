package com.garmelia.ui.activity.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.g;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Issue;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.a.a.a.f;
import org.a.a.c.c_2;

/**
 * Subclass of AttachQuestionnairePreviewActivity that fills in authManager, the issue, patient and
 * selectedProvider extras and the three views, and wires the begin button. Start it through
 * intent(...) so the extras use the keys below.
 */
public final class AttachQuestionnairePreviewActivity_
    extends AttachQuestionnairePreviewActivity
    implements org.a.a.c.a_2, org.a.a.c.b_2
{

    /**
     * injectExtras_ reads these keys and the IntentBuilder_ setters write them, so both sides must
     * keep the same strings.
     */
    public final static String ISSUE_EXTRA = "issue";
    public final static String PATIENT_EXTRA = "patient";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    private final c_2 onViewChangedNotifier_ = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while onViewChangedNotifier_ is installed, and the previous value is put back
        // right after super.onCreate. Registration in init_ therefore goes to this activity's own
        // notifier.
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        // The layout is set only after super.onCreate. The setContentView overrides below then
        // bind the views and call afterViews.
        setContentView(R.layout.activity_attach_questionnaire_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a(((org.a.a.c.b_2) this));
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload ends here, so view binding runs whichever overload is
        // used.
        onViewChangedNotifier_.a(((org.a.a.c.a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(((org.a.a.c.a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(((org.a.a.c.a_2) this));
    }

    public static AttachQuestionnairePreviewActivity_.IntentBuilder_ intent(Context context) {
        return new AttachQuestionnairePreviewActivity_.IntentBuilder_(context);
    }

    public static AttachQuestionnairePreviewActivity_.IntentBuilder_ intent(g fragment) {
        return new AttachQuestionnairePreviewActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.a.a.c.a_2 hasViews) {
        nameView = ((TextView) hasViews.internalFindViewById(R.id.attach_questionnaire_name));
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.attach_questionnaire_description));
        beginButton = ((TextView) hasViews.internalFindViewById(R.id.attach_questionnaire_begin_btn));
        // The button may be absent from the layout; the click handler is attached only when it was
        // found.
        if (beginButton!= null) {
            beginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AttachQuestionnairePreviewActivity_.this.onBegin();
                }

            });
        }
        // Runs only after every view field is assigned, so afterViews can use them.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the extras overwrite a field; an absent key leaves it unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ISSUE_EXTRA)) {
                issue = ((Issue) extras_.getParcelable(ISSUE_EXTRA));
            }
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so the fields follow a replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.a.a.a.a_2 <AttachQuestionnairePreviewActivity_.IntentBuilder_>
    {

        private g fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.garmelia.ui.activity.cases.AttachQuestionnairePreviewActivity_.class);
        }

        public IntentBuilder_(g fragment) {
            super(fragment.getActivity(), AttachQuestionnairePreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public f startForResult(int requestCode) {
            // A launch built from a fragment starts from that fragment, so the result goes back to
            // it. Otherwise only an Activity context can start for a result; a plain Context
            // starts without the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.a_2.a(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new f(context);
        }

        /**
         * Issue, Patient and Provider are stored as Parcelable, and injectExtras_ casts them back
         * to the same types.
         */
        public AttachQuestionnairePreviewActivity_.IntentBuilder_ issue(Issue issue) {
            return ((AttachQuestionnairePreviewActivity_.IntentBuilder_) super.extra(ISSUE_EXTRA, ((Parcelable) issue)));
        }

        public AttachQuestionnairePreviewActivity_.IntentBuilder_ patient(Patient patient) {
            return ((AttachQuestionnairePreviewActivity_.IntentBuilder_) super.extra(PATIENT_EXTRA, ((Parcelable) patient)));
        }

        public AttachQuestionnairePreviewActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((AttachQuestionnairePreviewActivity_.IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

    }

}
