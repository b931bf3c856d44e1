/*
 * Binds WelcomeTourActivity's views and starts the activity by intent. onCreate makes this
 * activity's notifier current while init_ registers the activity as listener and fetches
 * AuthManager. It then restores the prior notifier and sets activity_welcome_tour as content. Each
 * setContentView overload fires the notifier, so onViewChanged looks up the pager, indicator and
 * button, hooks the button's click to onNextClick and runs afterViews. IntentBuilder_ starts the
 * activity from a Context or a Fragment.
 */
package com.garmelia.ui.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeTourActivity_ extends WelcomeTourActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WelcomeTourActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Assigns the inherited authManager field before super.onCreate runs.
        authManager = AuthManager_.getInstance_(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Comes after the notifier is restored; notifying still works because setContentView uses
        // the instance field, not the current notifier.
        setContentView(R.layout.activity_welcome_tour);
    }

    public void onViewChanged(HasViews hasviews)
    {
        viewPager = (ViewPager)hasviews.internalFindViewById(R.id.welcome_view_pager);
        circlePageIndicator = (CirclePageIndicator)hasviews.internalFindViewById(R.id.welcome_pager_indicator);
        nextButton = (TextView)hasviews.internalFindViewById(R.id.next_btn);
        // Only a layout with a next_btn gets the click handler; afterViews runs either way.
        if (nextButton != null)
        {
            nextButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onNextClick();
                }
            });
        }
        afterViews();
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, WelcomeTourActivity_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment so that results are
         * delivered back to it.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), WelcomeTourActivity_.class);
            fragment_ = fragment;
        }

        public PostActivityStarter startForResult(int i)
        {
            if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, i);
            } else
            {
                // A non-Activity context cannot receive a result, so the request code is dropped
                // and a plain start is done.
                if (context instanceof Activity)
                {
                    // Passes along any options set earlier on the builder.
                    ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                } else
                {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
