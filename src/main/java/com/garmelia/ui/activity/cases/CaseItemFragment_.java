/*
 * Subclass of CaseItemFragment that wires it up. onCreate registers this fragment on its own
 * notifier, reads the patientCase argument and gets the three managers. onCreateView inflates
 * fragment_case_item unless the superclass returns a view, and onViewCreated then notifies.
 * onViewChanged binds the text views and providers container, routes title-container clicks to
 * onTitleClick and runs afterViews. onDestroyView drops the view references, which are bound again
 * for the next view; FragmentBuilder_ creates instances with the case stored as a Parcelable
 * argument.
 */
package com.garmelia.ui.activity.cases;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseItemFragment_
    extends CaseItemFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    public final static String PATIENT_CASE_ARG = "patientCase";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime yield null instead of failing.
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the view to container
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_case_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these releases the old view tree while the fragment outlives its view;
        // onViewChanged sets them again for a new view.
        contentView_ = null;
        displayName = null;
        caseTitle = null;
        caseLocked = null;
        providersContainerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The argument is read before the managers are fetched, and both happen before
        // super.onCreate.
        injectFragmentArguments_();
        apiManager = ApiManager_.getInstance_(getActivity());
        authManager = AuthManager_.getInstance_(getActivity());
        caseManager = CaseManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, so the view is fully created before afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CaseItemFragment_.FragmentBuilder_ builder() {
        return new CaseItemFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        displayName = ((TextView) hasViews.internalFindViewById(R.id.case_display_name));
        caseTitle = ((TextView) hasViews.internalFindViewById(R.id.case_title));
        caseLocked = ((TextView) hasViews.internalFindViewById(R.id.case_locked));
        providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
        View view_hasView = hasViews.internalFindViewById(R.id.case_title_container);
        if (view_hasView!= null) {
            view_hasView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseItemFragment_.this.onTitleClick();
                }

            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // patientCase stays null when there are no arguments or no key; the builder's patientCase
        // setter is what fills it.
        if (args_!= null) {
            if (args_.containsKey(PATIENT_CASE_ARG)) {
                patientCase = ((Case) args_.getParcelable(PATIENT_CASE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<CaseItemFragment_.FragmentBuilder_, CaseItemFragment>
    {


        @Override
        public CaseItemFragment build() {
            CaseItemFragment_ fragment_ = new CaseItemFragment_();
            // Arguments are attached before the fragment is returned, so the system can restore
            // them when it recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CaseItemFragment_.FragmentBuilder_ patientCase(Case patientCase) {
            // Stored as a Parcelable under PATIENT_CASE_ARG, the key injectFragmentArguments_
            // reads; returns this builder for chaining.
            args.putParcelable(PATIENT_CASE_ARG, patientCase);
            return this;
        }

    }

}
