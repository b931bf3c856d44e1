/*
 * Concrete subclass of AnswersFragment that adds argument injection, layout inflation and the
 * after-views callback. builder() stores mode and questionnaire in the argument Bundle. onCreate
 * copies them into the fields, and onCreateView inflates fragment_answers when the superclass
 * returns no view. onViewCreated then fires the notifier, whose onViewChanged calls afterViews.
 * This means the adapter is created only after the content view exists and the fields are set.
 */
package com.garmelia.ui.activity.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.R;
import com.garmelia.api.Questionnaire;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswersFragment_ extends AnswersFragment
        implements HasViews, OnViewChangedListener {

    public static final String MODE_ARG = "mode";
    public static final String QUESTIONNAIRE_ARG = "questionnaire";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ attaches to it,
        // then puts the previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_answers, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the base class unregisters receivers first; later
        // lookups then return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, and so afterViews, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Looks in the Fragment arguments and sets the matching Fragment fields.
     *
     * @throws ClassCastException if the argument is not assignable to the field
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MODE_ARG)) {
                // A missing key leaves the field unchanged, so mode stays null unless the builder
                // set it. The adapter needs mode to be non-null.
                mode = ((AnswersAdapter.Mode) args_.getSerializable(MODE_ARG));
            }
            if (args_.containsKey(QUESTIONNAIRE_ARG)) {
                questionnaire = ((Questionnaire) args_.getParcelable(QUESTIONNAIRE_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    /**
     * Each setter writes into args and returns the builder for chaining. build creates an
     * AnswersFragment_ that carries those arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_,
            AnswersFragment> {

        @Override
        public AnswersFragment build() {
            AnswersFragment_ fragment_ = new AnswersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mode(AnswersAdapter.Mode mode) {
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

        public FragmentBuilder_ questionnaire(Questionnaire questionnaire) {
            args.putParcelable(QUESTIONNAIRE_ARG, questionnaire);
            return this;
        }
    }
}
