/*
 * Subclass of ResetPasswordActivity that does the screen's wiring at runtime. onCreate registers
 * it for view-change callbacks and injects the auth and API managers before the parent's onCreate
 * runs, then sets the reset-password layout. Every setContentView overload fires onViewChanged,
 * which finds the email field and reset button, attaches click, editor-action and text-change
 * handlers, and finally calls afterViews. IntentBuilder_ starts the screen from a Context or a
 * support Fragment and picks how to launch it for a result.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.ui.CircularProgressButton.CircularProgressButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPasswordActivity_ extends ResetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ and the parent's onCreate run, so
        // the registration in init_ attaches to it. The previous notifier is restored before
        // setContentView fires any notification.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so authManager and apiManager are already set when any
        // parent code in onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. Through the overridden setContentView this triggers
        // onViewChanged, so views are bound only after the parent's onCreate has returned.
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier looks up views through this method. findViewById returns null for an id
        // missing from the layout, which is why onViewChanged null-checks each view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is attached. A second setContentView call
        // therefore rebinds the views and runs afterViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emailTextView = ((TextView) hasViews.internalFindViewById(R.id.reset_email_field));
        resetButton = ((CircularProgressButton) hasViews.internalFindViewById(R.id.reset_password_btn));
        if (resetButton != null) {
            resetButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onReset();
                }
            }
            );
        }
        if (emailTextView != null) {
            emailTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // The listener reports every editor action as handled by returning true,
                    // whatever onPasswordDone does with the action id.
                    onPasswordDone(textView, actionId);
                    return true;
                }
            }
            );
        }
        // The email field is looked up again to attach a watcher that calls onTextInput on each
        // text change. The before and after callbacks are left empty.
        TextView textView = ((TextView) hasViews.internalFindViewById(R.id.reset_email_field));
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onTextInput();
                }
            }
            );
        }
        // afterViews runs only once every view field and listener above has been set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes to onUp and is reported as handled. Other items fall through
        // to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                onUp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.garmelia.ui.activity.account.ResetPasswordActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When it is present, the result goes to that
         * fragment rather than to the context activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.garmelia.ui.activity.account.ResetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the Context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), com.garmelia.ui.activity.account.ResetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three cases. A fragment starts the activity for a result itself, an
            // Activity context uses ActivityCompat with any stored options, and any other Context
            // falls back to a plain startActivity, which drops the request code.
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
