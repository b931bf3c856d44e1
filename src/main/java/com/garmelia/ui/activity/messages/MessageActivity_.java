/*
 * Extends MessageActivity to supply its managers, the shared notification state, intent extras and
 * view references through AndroidAnnotations. onCreate makes this activity's own notifier current
 * and registers the activity in init_. It then sets activity_message as the content, which fires
 * onViewChanged. onViewChanged finds the views, wires the reply button to onReply and calls
 * afterViews. The extras "patientCase", "message" and "messageId" are copied into the parent
 * fields at creation and again whenever setIntent is called. IntentBuilder_ writes the same keys
 * and starts the activity from a Context or a support Fragment.
 */
package com.garmelia.ui.activity.messages;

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
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.gcm.SharedMessageNotificationState;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_
        extends MessageActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static final String MESSAGE_ID_EXTRA = "messageId";

    public static final String MESSAGE_EXTRA = "message";

    public static final String PATIENT_CASE_EXTRA = "patientCase";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ stays on onViewChangedNotifier_ after the previous
        // notifier is restored, so the later setContentView still reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set after super.onCreate, so afterViews runs only after the parent
        // has finished creating.
        setContentView(R.layout.activity_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen while onViewChangedNotifier_ is current, that is, between the
        // two replaceNotifier calls in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        caseManager = CaseManager_.getInstance_(this);
        // This is the same holder that parseIntent reads and onResume clears.
        notificationHolder = SharedMessageNotificationState.getInstance(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload fires onViewChanged, so setting content again repeats the
        // view lookup and afterViews.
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

    public static MessageActivity_.IntentBuilder_ intent(Context context) {
        return new MessageActivity_.IntentBuilder_(context);
    }

    public static MessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        messageTitle = ((TextView) hasViews.internalFindViewById(R.id.message_title));
        recipientName = ((TextView) hasViews.internalFindViewById(R.id.message_recipient));
        providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
        shadowView = hasViews.internalFindViewById(R.id.message_shadow);
        replyBtn = ((TextView) hasViews.internalFindViewById(R.id.reply_btn));
        // A layout without reply_btn leaves the button unwired instead of failing.
        if (replyBtn != null) {
            replyBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageActivity_.this.onReply();
                        }
                    });
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up item is consumed here and sent to onUp.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras leave the fields unchanged; messageId then stays 0, which afterViews
        // treats as no id.
        if (extras_ != null) {
            if (extras_.containsKey("patientCase")) {
                patientCase = ((Case) extras_.getParcelable("patientCase"));
            }
            if (extras_.containsKey("message")) {
                message = ((CaseMessage) extras_.getParcelable("message"));
            }
            if (extras_.containsKey("messageId")) {
                messageId = extras_.getInt("messageId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the new intent; isShowNotificationAction, which reads
        // getIntent, also sees the new action.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MessageActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageActivity_.class);
        }

        public IntentBuilder_ patientCase(Case patientCase) {
            // The Case is sent as a Parcelable and read back with getParcelable under the same
            // key.
            return super.extra("patientCase", ((Parcelable) patientCase));
        }

        public IntentBuilder_ message(CaseMessage message) {
            return super.extra("message", ((Parcelable) message));
        }

        public IntentBuilder_ messageId(int messageId) {
            return super.extra("messageId", messageId);
        }

        /**
         * The fragment's activity serves as the context, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The Fragment route delivers the result to the fragment. A context that is not an
            // Activity cannot receive a result, so the activity is started plainly and requestCode
            // is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
