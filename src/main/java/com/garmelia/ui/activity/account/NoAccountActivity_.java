/*
 * Subclass of NoAccountActivity that injects the auth manager, binds the four text views of
 * activity_no_account and calls afterViews once they are set. It also maps the action bar home
 * button to onUp. Its notifier is made current while init_ and the base onCreate run, then
 * restored, so the registration in init_ attaches to this instance; the setContentView that
 * follows fires onViewChanged. IntentBuilder_ starts the screen and carries no extras of its own.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoAccountActivity_ extends NoAccountActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once registration against this
        // instance's notifier is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set last, after the base onCreate, so onViewChanged and afterViews see
        // authManager already injected.
        setContentView(R.layout.activity_no_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // authManager is an inherited field; NoAccountActivity declares none itself.
        authManager = AuthManager_.getInstance_(this);
    }

    /**
     * Each overload notifies after setting content, so replacing content binds the views and runs
     * afterViews again.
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

    public static NoAccountActivity_ .IntentBuilder_ intent(Context context) {
        return new NoAccountActivity_ .IntentBuilder_(context);
    }

    public static NoAccountActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NoAccountActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews in NoAccountActivity attaches spans to these fields directly, so the layout
        // needs all four ids.
        haveInvitation = ((TextView) hasViews.internalFindViewById(R.id.no_account_invitation));
        visitWebsite = ((TextView) hasViews.internalFindViewById(R.id.no_account_visit_website));
        contactUs = ((TextView) hasViews.internalFindViewById(R.id.no_account_contact_us));
        termsAndPrivacy = ((TextView) hasViews.internalFindViewById(R.id.tos_and_pp));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (close) item is consumed here and sent to onUp; every other item goes to the
        // base.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NoAccountActivity_ .IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NoAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NoAccountActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment when the builder was made from one, or to an
            // Activity context with lastOptions; a non-Activity context starts with no result and
            // ignores requestCode.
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

    }

}
