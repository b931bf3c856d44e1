/*
 * Concrete fragment that fills in arguments and views for IssuesFragment, plus a builder that
 * packs its arguments. In onCreate, with its own notifier current, it reads the arguments and
 * registers as a listener. onCreateView inflates fragment_issues unless the base class returns a
 * view, and onViewCreated fires the notifier, which calls afterViews. The builder stores patient
 * and selectedProvider under the keys injectFragmentArguments_ reads.
 */
package com.garmelia.ui.activity.cases;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssuesFragment_ extends IssuesFragment implements HasViews, OnViewChangedListener {


    public static final String PATIENT_ARG = "patient";
    public static final String SELECTED_PROVIDER_ARG = "selectedProvider";
    /**
     * Root view used for lookups between onCreateView and onDestroyView; null outside that span.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the base class takes precedence; otherwise the layout is inflated without
        // attaching, because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_issues, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so internalFindViewById returns null once the view is gone.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists, so afterViews can find issues_container; it runs again each
        // time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists instead of throwing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(PATIENT_ARG)) {
                patient = ((Patient) args.getParcelable(PATIENT_ARG));
            }

            if (args.containsKey(SELECTED_PROVIDER_ARG)) {
                selectedProvider = ((Provider) args.getParcelable(SELECTED_PROVIDER_ARG));
            }
        }
    }

    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IssuesFragment> {

        @Override
        public IssuesFragment build() {
            // Always builds the generated subclass so injection runs, though the declared return
            // type is the base class.
            IssuesFragment_ fragment_ = new IssuesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ patient(Patient patient) {
            // The key matches PATIENT_ARG.
            args.putParcelable("patient", patient);
            return this;
        }

        public FragmentBuilder_ selectedProvider(Provider selectedProvider) {
            args.putParcelable("selectedProvider", selectedProvider);
            return this;
        }

    }

}
