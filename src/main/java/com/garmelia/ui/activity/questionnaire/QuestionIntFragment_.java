/*
 * Concrete integer question screen that takes its position and question from fragment arguments
 * and inflates its own layout when the base class supplies none. After the view exists,
 * onViewChanged finds the text, error and picker views and wires the next button. It then runs the
 * shared question binding and afterViews, in that order. View fields are cleared again in
 * onDestroyView. Instances come from the nested builder, which stores the position and question in
 * the arguments Bundle.
 */
package com.garmelia.ui.activity.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Question;
import com.garmelia.ui.widget.PickerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionIntFragment_
    extends QuestionIntFragment
    implements HasViews, OnViewChangedListener
{

    public static final String POSITION_ARG = "position";
    public static final String QUESTION_ARG = "question";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the active one while init_ registers with it, then puts
        // the earlier notifier back so registrations elsewhere go to their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the base class already sees the injected position and
        // question.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null while there is no content view, which onViewChanged handles by skipping null
        // buttons.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The int layout is inflated only as a fallback when the base class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_question_int, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the stored views after super.onDestroyView so no field points into the discarded
        // view tree.
        contentView_ = null;
        questionTextView = null;
        questionErrorView = null;
        numberPicker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the base class finishes, this call drives onViewChanged with this fragment as the
        // view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QuestionIntFragment_.FragmentBuilder_ builder() {
        return new QuestionIntFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionTextView = ((TextView) hasViews.internalFindViewById(R.id.question_text));
        questionErrorView = ((TextView) hasViews.internalFindViewById(R.id.question_error));
        numberPicker = ((PickerView) hasViews.internalFindViewById(R.id.question_picker));
        View view_question_next = hasViews.internalFindViewById(R.id.question_next);
        if (view_question_next!= null) {
            view_question_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionIntFragment_.this.onNext();
                }
            });
        }
        // The base binding and afterViews need the picker bound and the question injected, so they
        // come after the view lookups.
        bindBaseQuestion();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A key that is absent from the Bundle leaves the existing field value untouched.
            if (args_.containsKey(QuestionIntFragment_.POSITION_ARG)) {
                position = args_.getInt(QuestionIntFragment_.POSITION_ARG);
            }
            if (args_.containsKey(QuestionIntFragment_.QUESTION_ARG)) {
                question = ((Question) args_.getParcelable(QuestionIntFragment_.QUESTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, QuestionIntFragment>
    {


        @Override
        public QuestionIntFragment build() {
            QuestionIntFragment_ fragment_ = new QuestionIntFragment_();
            // The builder's Bundle becomes the fragment's arguments, read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public QuestionIntFragment_.FragmentBuilder_ position(int position) {
            args.putInt(QuestionIntFragment_.POSITION_ARG, position);
            return this;
        }

        /**
         * Stored under QUESTION_ARG, which is the key injectFragmentArguments_ reads back.
         */
        public QuestionIntFragment_.FragmentBuilder_ question(Question question) {
            args.putParcelable(QuestionIntFragment_.QUESTION_ARG, question);
            return this;
        }

    }
}
