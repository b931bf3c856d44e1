/*
 * Completes QuestionnaireSummaryActivity at runtime. onCreate sets up the auth manager and reads
 * the questionnaire extra, then sets the summary layout. That layout change binds the title and
 * subtitle and calls afterViews. Because afterViews reads the questionnaire and both text views,
 * the base class depends on this order. IntentBuilder_ builds the launching intent, which carries
 * only the questionnaire.
 */
package com.garmelia.ui.activity.questionnaire;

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
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionnaireSummaryActivity_ extends QuestionnaireSummaryActivity implements HasViews, OnViewChangedListener
{

    /**
     * This key must match the literal used by IntentBuilder_.questionnaire, which writes the extra
     * that is read back here.
     */
    public final static String QUESTIONNAIRE_EXTRA = "questionnaire";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping in this activity's notifier before init_ routes the listener registration to
        // it. The old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the extras are injected fires onViewChanged, so afterViews
        // never runs before the questionnaire is read.
        setContentView(R.layout.activity_questionnaire_summary);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked generic cast; a mismatched view type fails only at the caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies the listener, so a later layout change rebinds both text views
        // and reruns afterViews.
        this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static QuestionnaireSummaryActivity_.IntentBuilder_ intent(Context context)
    {
        return new QuestionnaireSummaryActivity_.IntentBuilder_(context);
    }

    public static QuestionnaireSummaryActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new QuestionnaireSummaryActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // No null checks are made here; afterViews uses both fields directly.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_summary_title));
        subTitleView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_summary_subtitle));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home returns true after onUp, so the event is consumed; other items go to the
            // superclass.
            case android.R.id.home:
                onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the questionnaire as it was, which is null on a first
        // launch without the extra.
        if (extras_ != null)
        {
            if (extras_.containsKey(QuestionnaireSummaryActivity_.QUESTIONNAIRE_EXTRA))
            {
                questionnaire = ((Questionnaire) extras_.getParcelable(QuestionnaireSummaryActivity_.QUESTIONNAIRE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        // Re-injects so the questionnaire follows the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<QuestionnaireSummaryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, QuestionnaireSummaryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), QuestionnaireSummaryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Results are routed through the fragment when the builder was made from one, and
            // through ActivityCompat for an Activity context. Otherwise a plain start is made, and
            // requestCode has no effect.
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else
            {
                if (context instanceof Activity)
                {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }
                else
                {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public QuestionnaireSummaryActivity_.IntentBuilder_ questionnaire(Questionnaire questionnaire)
        {
            // The Questionnaire is stored as a Parcelable extra under the same key that
            // injectExtras_ reads.
            return ((QuestionnaireSummaryActivity_.IntentBuilder_) super.extra("questionnaire", ((Parcelable) questionnaire)));
        }

    }

}
