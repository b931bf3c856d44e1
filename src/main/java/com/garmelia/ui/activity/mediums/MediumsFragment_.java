/*
 * Extends MediumsFragment to fill its fields from fragment arguments, provide an ApiManager and
 * call afterViews once the view exists, using the AndroidAnnotations view-notification classes.
 * onCreate makes this fragment's own notifier current, so init_ can register the fragment as a
 * listener and copy "mode" and "caseMessage" from the arguments. It then restores the previous
 * notifier. onCreateView keeps the root view so internalFindViewById can search it, and
 * onViewCreated fires the notifier, which leads to afterViews. FragmentBuilder_ writes the same
 * argument keys into a Bundle and attaches that Bundle to a new instance.
 */
package com.garmelia.ui.activity.mediums;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.R;
import com.garmelia.api.CaseMessage;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediumsFragment_
    extends MediumsFragment
    implements HasViews, OnViewChangedListener
{

    public final static String MODE_ARG = "mode";
    public final static String CASE_MESSAGE_ARG = "caseMessage";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; it is restored at the end
        // of onCreate so that any enclosing notifier stays current afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments and apiManager are already set while
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, fragment_mediums is inflated; false leaves attaching to
        // the container to the framework.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mediums, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes lookups return null until a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        apiManager = ApiManager_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, and through it afterViews, only after the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MediumsFragment_.FragmentBuilder_ builder() {
        return new MediumsFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves the field at its current value; the key literals match
            // MODE_ARG, CASE_MESSAGE_ARG and the builder methods.
            if (args_.containsKey("mode")) {
                mode = ((MediumsAdapter.Mode) args_.getSerializable("mode"));
            }
            if (args_.containsKey("caseMessage")) {
                caseMessage = ((CaseMessage) args_.getParcelable("caseMessage"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MediumsFragment_.FragmentBuilder_, MediumsFragment>
    {


        @Override
        public MediumsFragment build() {
            MediumsFragment_ fragment_ = new MediumsFragment_();
            // args holds whatever mode() and caseMessage() put in; injectFragmentArguments_ reads
            // it back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MediumsFragment_.FragmentBuilder_ mode(MediumsAdapter.Mode mode) {
            args.putSerializable("mode", mode);
            return this;
        }

        public MediumsFragment_.FragmentBuilder_ caseMessage(CaseMessage caseMessage) {
            args.putParcelable("caseMessage", caseMessage);
            return this;
        }

    }

}
