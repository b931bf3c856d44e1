/*
 * Runs the profile-photo screen. During onCreate it makes its own view-change notifier current,
 * assigns the auth, photo-uploader and API beans, runs the parent onCreate, restores the earlier
 * notifier and then sets the layout. Setting any content view fires that notifier, which calls
 * onViewChanged. onViewChanged looks up the photo, thumbnail, progress-text and container views,
 * attaches the photo and skip click handlers and then calls afterViews. The nested builder creates
 * intents for this screen and starts it from an activity, a fragment or a plain context.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetupProfilePhotoActivity_
    extends SetupProfilePhotoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it is the current notifier only while init_ and
     * super.onCreate run, so listeners registered in that window belong to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back whichever notifier was current before; it is put back once
        // super.onCreate returns, so later registrations elsewhere do not land on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The beans are assigned before super.onCreate, so the parent's onCreate can already use
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the old notifier is restored; the setContentView override
        // then fires onViewChanged through this activity's own notifier.
        setContentView(R.layout.activity_setup_profile_photo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic return lets the caller's expected type decide the cast, so a mismatched view
        // type fails only where the result is used.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        profilePhotoUploader = ProfilePhotoUploader_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs view lookup and afterViews again through the notifier, so
        // replacing the layout rebinds all the view fields.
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

    public static SetupProfilePhotoActivity_.IntentBuilder_ intent(Context context) {
        return new SetupProfilePhotoActivity_.IntentBuilder_(context);
    }

    public static SetupProfilePhotoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SetupProfilePhotoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on the current layout; findViewById gives null for an id that
        // the layout lacks.
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.signup_choose_photo));
        thumbnailView = ((ImageView) hasViews.internalFindViewById(R.id.signup_choose_photo_thumbnail));
        progressText = ((TextView) hasViews.internalFindViewById(R.id.progress_text));
        containerView = hasViews.internalFindViewById(R.id.signup_choose_photo_container);
        View view_on_skip = hasViews.internalFindViewById(R.id.skip_btn);
        // The null checks mean a layout without the container or the skip button just gets no
        // click handler, instead of failing.
        if (containerView!= null) {
            containerView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSetPhotoClick();
                }

            });
        }
        if (view_on_skip!= null) {
            view_on_skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSkipClick();
                }

            });
        }
        // afterViews is called only after every view field above is assigned, so it can use them.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up item is routed to onUp and reported as handled; all other items go
        // to the parent.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetupProfilePhotoActivity_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor; when it is present, the started screen's result
         * goes to the fragment instead of its activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetupProfilePhotoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context that builds the intent.
            super(fragment.getActivity(), SetupProfilePhotoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: a fragment receives the result itself; an Activity context starts
            // for result with any stored options; any other context cannot receive a result, so it
            // uses a plain start and requestCode is ignored.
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
