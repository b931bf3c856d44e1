package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.a.a.a.f;
import org.a.a.c.c_2;

/**
 * Concrete subclass that wires dependencies and views into ProfileActivity. intent(...) targets
 * this class, so this is the one that gets launched.
 */
public final class ProfileActivity_
    extends ProfileActivity
    implements org.a.a.c.a_2, org.a.a.c.b_2
{

    private final c_2 onViewChangedNotifier_ = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so authManager and profilePhotoUploader exist during
        // base setup. The value returned here is handed back to c_2.a afterwards, so the swap
        // covers only init_ and the base onCreate.
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        // The layout is set after super.onCreate. Each setContentView overload passes this to
        // onViewChangedNotifier_ only after the layout is in place.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a((org.a.a.c.b_2) this);
        authManager = AuthManager_.getInstance_(this);
        profilePhotoUploader = ProfilePhotoUploader_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.g fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.a.a.c.a_2 hasViews) {
        // These fields stay null if the layout lacks the ids. Unlike the buttons below, they are
        // not null-checked.
        toolbarTitleTextView = hasViews.internalFindViewById(R.id.toolbar_title);
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        View view_cancel_btn = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_save_btn = hasViews.internalFindViewById(R.id.save_btn);
        if (view_cancel_btn!= null) {
            view_cancel_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.onCancel();
                }

            }
            );
        }
        if (view_save_btn!= null) {
            view_save_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.onSave();
                }

            }
            );
        }
        // afterViews runs last, once all view fields and click listeners are assigned.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item goes to onUp and is consumed. Any other item falls through to
            // super.
            case android.R.id.home:
                onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends org.a.a.a.a_2<IntentBuilder_>
    {

        private android.support.v4.app.g fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProfileActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.g fragment) {
            super(fragment.getActivity(), ProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public f startForResult(int requestCode) {
            // From a fragment, the fragment starts the activity with the request code. With an
            // Activity context, requestCode and lastOptions are passed on. With any other context
            // the activity is started plainly and requestCode is dropped.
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

    }

}
