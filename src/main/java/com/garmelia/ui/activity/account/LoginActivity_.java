/*
 * Subclass of LoginActivity that, through the AndroidAnnotations runtime, injects the auth manager
 * and intent extras, binds layout views to the inherited fields and routes their clicks, editor
 * actions and text changes to LoginActivity's handlers. onCreate makes this instance's notifier
 * current while init_ and the base onCreate run, so the listener registration lands on this
 * instance. The setContentView that follows fires onViewChanged, which fills the view fields and
 * ends by calling afterViews. The nested IntentBuilder_ is the caller's side: it writes extras
 * under the same keys that injectExtras_ reads back.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.CircularProgressButton.CircularProgressButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them; if one side is renamed and not the other, the value is silently dropped.
     */
    public final static String ERROR_MESSAGE_EXTRA = "errorMessage";
    public final static String SESSION_VALIDITY_EXTRA = "sessionValidity";
    public final static String EXTRA_INTENT_EXTRA = "extraIntent";
    /**
     * Per-instance notifier; it receives the registration made in init_ and is told each time
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once init_
        // and the base onCreate have registered against this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, so authManager and the extras are in place before
        // onViewChanged runs afterViews.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type makes the caller's assignment throw
        // ClassCastException, and a missing id yields null, which the listener wiring in
        // onViewChanged checks for.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Static call that registers with whichever notifier is current, which onCreate has just
        // made onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after the base call, so replacing content re-runs
     * onViewChanged: fields are rebound, listeners are added again and afterViews runs again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LoginActivity_ .IntentBuilder_ intent(Context context) {
        return new LoginActivity_ .IntentBuilder_(context);
    }

    public static LoginActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new LoginActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the id is absent, which leaves them null; only the
        // listener hookups below guard against null.
        logoView = hasViews.internalFindViewById(R.id.login_logo);
        validityLabelView = hasViews.internalFindViewById(R.id.login_session_validity_label);
        emailTextView = ((TextView) hasViews.internalFindViewById(R.id.login_email_field));
        passwordTextView = ((TextView) hasViews.internalFindViewById(R.id.login_password_field));
        loginButton = ((CircularProgressButton) hasViews.internalFindViewById(R.id.login_login_btn));
        termsAndPrivacy = ((TextView) hasViews.internalFindViewById(R.id.tos_and_pp));
        View view_noAccountView = hasViews.internalFindViewById(R.id.login_no_account);
        View view_resetPasswordView = hasViews.internalFindViewById(R.id.login_reset_password);
        if (loginButton!= null) {
            loginButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_ .this.onLogin();
                }
            }
            );
        }
        if (view_noAccountView!= null) {
            view_noAccountView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_ .this.onNoAccount();
                }
            }
            );
        }
        if (view_resetPasswordView!= null) {
            view_resetPasswordView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_ .this.onResetPassword();
                }
            }
            );
        }
        if (passwordTextView!= null) {
            passwordTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    LoginActivity_ .this.onPasswordDone(((TextView) textView), actionId);
                    // Returning true consumes every editor action, whatever actionId is, after
                    // onPasswordDone has seen it.
                    return true;
                }
            }
            );
        }
        // Looks up the same email field a second time; every text change in either field calls
        // onTextInput, while beforeTextChanged and afterTextChanged do nothing.
        TextView view_emailTextField = ((TextView) hasViews.internalFindViewById(R.id.login_email_field));
        if (view_emailTextField!= null) {
            view_emailTextField.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable charSequence) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    LoginActivity_ .this.onTextInput();
                }
            }
            );
        }
        TextView view_passwordTextField = ((TextView) hasViews.internalFindViewById(R.id.login_password_field));
        if (view_passwordTextField!= null) {
            view_passwordTextField.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable charSequence) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    LoginActivity_ .this.onTextInput();
                }
            }
            );
        }
        // Runs last so afterViews sees every field and listener in place.
        afterViews();
    }

    private void injectExtras_() {
        // A key absent from the extras leaves its field at its current value; only the keys that
        // are present overwrite anything.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SESSION_VALIDITY_EXTRA)) {
                sessionValidity = extras_.getBoolean(SESSION_VALIDITY_EXTRA);
            }
            if (extras_.containsKey(EXTRA_INTENT_EXTRA)) {
                // The stored parcelable is cast to Intent, so a value of another type under this
                // key throws ClassCastException.
                extraIntent = ((Intent) extras_.getParcelable(EXTRA_INTENT_EXTRA));
            }
            if (extras_.containsKey(ERROR_MESSAGE_EXTRA)) {
                errorMessage = extras_.getString(ERROR_MESSAGE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced; views are not rebound and
        // afterViews is not re-run.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_ .IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment, and it decides where the result is delivered.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes: a fragment gets the result in its own onActivityResult; an
            // Activity context starts for result with lastOptions; any other context starts with
            // no result, so requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining, e.g. intent(ctx).sessionValidity(false).errorMessage(msg).start().
         */
        public LoginActivity_ .IntentBuilder_ sessionValidity(boolean sessionValidity) {
            return super.extra(SESSION_VALIDITY_EXTRA, sessionValidity);
        }

        public LoginActivity_ .IntentBuilder_ extraIntent(Intent extraIntent) {
            return super.extra(EXTRA_INTENT_EXTRA, extraIntent);
        }

        public LoginActivity_ .IntentBuilder_ errorMessage(String errorMessage) {
            return super.extra(ERROR_MESSAGE_EXTRA, errorMessage);
        }

    }

}
