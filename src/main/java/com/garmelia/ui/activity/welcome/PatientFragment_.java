/*
 * Wires PatientFragment into the fragment lifecycle. onCreate makes this fragment's own notifier
 * current while init_ registers the fragment as its listener and fetches the AuthManager and
 * ApiManager instances, then restores the previous notifier. onCreateView keeps the inflated
 * fragment_welcome_patient view in contentView_. onViewCreated fires the notifier, which calls
 * onViewChanged to look up the three views and run afterViews. onDestroyView clears the view and
 * the three view fields.
 */
package com.garmelia.ui.activity.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientFragment_ extends PatientFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_; calling init_ outside onCreate would attach the listener to a
        // different notifier.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        authManager = AuthManager_.getInstance_(getActivity());
        apiManager = ApiManager_.getInstance_(getActivity());
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return (T)contentView_.findViewById(i);
        }
    }

    public void onCreate(Bundle bundle)
    {
        // Keeps the previously current notifier so it can be put back after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.fragment_welcome_patient, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so references to the old views are not kept past the view's lifetime.
        providerAvatar = null;
        patientAvatar = null;
        titleText = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Runs on each view creation; the lookups search contentView_, so an id missing from the
        // layout leaves its field null.
        providerAvatar = (ImageView)hasviews.internalFindViewById(R.id.welcome_provider_avatar_view);
        patientAvatar = (ImageView)hasviews.internalFindViewById(R.id.welcome_patient_avatar_view);
        titleText = (TextView)hasviews.internalFindViewById(R.id.welcome_title);
        afterViews();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PatientFragment>
    {

        public PatientFragment build()
        {
            PatientFragment_ patientfragment_ = new PatientFragment_();
            patientfragment_.setArguments(args);
            return patientfragment_;
        }
    }

}
