/*
 * Subclass of QuestionUnknownFragment that fills its fields. onCreate reads position and question
 * from the fragment arguments, and onCreateView falls back to inflating fragment_question_unknown.
 * onViewCreated then fires the view-change notifier, so onViewChanged looks up the two TextViews
 * and calls bindBaseQuestion. FragmentBuilder_ writes the arguments Bundle under the same two keys
 * that injectFragmentArguments_ reads. onDestroyView clears the view references, so they are
 * non-null only while a view exists.
 */
package com.garmelia.ui.activity.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Question;

/**
 * NOTE: This class is auto-generated.
 */
public final class QuestionUnknownFragment_ extends QuestionUnknownFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    public static final String POSITION_ARG = "position";
    public static final String QUESTION_ARG = "question";
    private View contentView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier as the current one makes the listener registration
        // inside init_ attach to it; the previous notifier is put back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so position and question are already read from the arguments
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; the unchecked cast means a
        // wrong type fails with ClassCastException at the caller.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; inflation passes attachToRoot false because the
        // fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_question_unknown, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        questionTextView = null;
        questionErrorView = null;
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated, so onViewChanged runs against a view that
        // already exists and is found through contentView_.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static QuestionUnknownFragment_.FragmentBuilder_ builder() {
        return new QuestionUnknownFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        questionTextView = ((TextView) hasViews.internalFindViewById(R.id.question_text));
        questionErrorView = ((TextView) hasViews.internalFindViewById(R.id.question_error));
        // Runs only after both fields are assigned; an id missing from the layout leaves its field
        // null.
        bindBaseQuestion();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key that is absent leaves its field untouched, so a builder used without position() or
        // question() keeps both fields at their defaults.
        if (args_!= null) {
            if (args_.containsKey(QuestionUnknownFragment_.POSITION_ARG)) {
                position = args_.getInt(QuestionUnknownFragment_.POSITION_ARG);
            }
            if (args_.containsKey(QuestionUnknownFragment_.QUESTION_ARG)) {
                question = args_.getParcelable(QuestionUnknownFragment_.QUESTION_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<QuestionUnknownFragment_.FragmentBuilder_, QuestionUnknownFragment>
    {


        @Override
        public QuestionUnknownFragment build() {
            QuestionUnknownFragment_ fragment_ = new QuestionUnknownFragment_();
            // args is the builder's Bundle, filled by position() and question() before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public QuestionUnknownFragment_.FragmentBuilder_ position(int pos) {
            args.putInt(QuestionUnknownFragment_.POSITION_ARG, pos);
            return this;
        }

        public QuestionUnknownFragment_.FragmentBuilder_ question(Question question) {
            args.putParcelable(QuestionUnknownFragment_.QUESTION_ARG, question);
            return this;
        }

    }

}
