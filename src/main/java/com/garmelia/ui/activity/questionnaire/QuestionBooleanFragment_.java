/*
 * Concrete subclass of QuestionBooleanFragment that adds argument injection, inflation of
 * fragment_question_boolean, view lookup and click wiring. builder() puts position, question and
 * provider into the argument Bundle, and onCreate copies them into the inherited fields. When
 * onViewCreated fires the notifier, onViewChanged finds the views, attaches the yes and no
 * listeners to onYes and onNo, and calls bindBaseQuestion. Because of this order, the question is
 * bound only once its text and error views are assigned.
 */
package com.garmelia.ui.activity.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.api.Question;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionBooleanFragment_ extends QuestionBooleanFragment
        implements HasViews, OnViewChangedListener {

    public static final String POSITION_ARG = "position";
    public static final String QUESTION_ARG = "question";
    public static final String PROVIDER_ARG = "provider";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then puts the
        // previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view, that is, before onCreateView or after
        // onDestroyView.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept as it is; otherwise the yes/no layout is
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_question_boolean, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references after the base teardown, so the fragment holds no views of a
        // destroyed layout.
        contentView_ = null;
        questionTextView = null;
        questionErrorView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration and injection both finish before any view exists, so their order here has
        // no effect on onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts onViewChanged, which does all view binding for this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup may return null. bindBaseQuestion uses both views, while the click targets
        // below are checked for null.
        questionTextView = ((TextView) hasViews.internalFindViewById(R.id.question_text));
        questionErrorView = ((TextView) hasViews.internalFindViewById(R.id.question_error));
        View view_question_yes = hasViews.internalFindViewById(R.id.question_yes);
        View view_question_no = hasViews.internalFindViewById(R.id.question_no);
        // A listener is attached only when the layout contains that button; a missing button just
        // gets no handler.
        if (view_question_yes != null) {
            view_question_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionBooleanFragment_.this.onYes();
                }
            });
        }
        if (view_question_no != null) {
            view_question_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionBooleanFragment_.this.onNo();
                }
            });
        }
        // Bound last, after both views are assigned.
        bindBaseQuestion();
    }

    /**
     * Looks in the Fragment arguments and sets the matching Fragment fields.
     *
     * @throws ClassCastException if the argument is not assignable to the field
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(POSITION_ARG)) {
                // getInt is used only when the key is present, so a missing position leaves the
                // field at its default of 0.
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(QUESTION_ARG)) {
                question = ((Question) args_.getParcelable(QUESTION_ARG));
            }
            if (args_.containsKey(PROVIDER_ARG)) {
                provider = ((Provider) args_.getParcelable(PROVIDER_ARG));
            }
        }
    }

    /**
     * Each setter writes one argument and returns the builder for chaining. build creates a
     * QuestionBooleanFragment_ with those arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QuestionBooleanFragment> {

        @Override
        public QuestionBooleanFragment build() {
            QuestionBooleanFragment_ fragment_ = new QuestionBooleanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ question(Question question) {
            args.putParcelable(QUESTION_ARG, question);
            return this;
        }

        public FragmentBuilder_ provider(Provider provider) {
            args.putParcelable(PROVIDER_ARG, provider);
            return this;
        }
    }
}
