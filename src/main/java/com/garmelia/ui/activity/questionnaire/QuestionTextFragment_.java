/*
 * Concrete text question screen that injects its position and question from fragment arguments and
 * inflates the text layout if the base class returns no view. Once the view is created,
 * onViewChanged binds the question, error, message and shadow views and wires the choose-medium
 * and next buttons. It then runs the base binding and afterViews. onDestroyView releases those
 * view fields after the base cleanup has removed the keyboard listener. The nested builder is the
 * way to create it with arguments.
 */
package com.garmelia.ui.activity.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Question;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionTextFragment_
    extends QuestionTextFragment
    implements HasViews, OnViewChangedListener
{

    public static final String POSITION_ARG = "position";
    public static final String QUESTION_ARG = "question";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier during init_ so the registration targets it, then
        // restores whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected ahead of super.onCreate, so position and question are ready for
        // the base class.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no content view exists, for example after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it gives one and otherwise inflates the text layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_question_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, whose listener removal still needs the root view stored
        // in the parent class.
        contentView_ = null;
        questionTextView = null;
        questionErrorView = null;
        questionMessageView = null;
        shadowView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the base class has finished its own onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QuestionTextFragment_.FragmentBuilder_ builder() {
        return new QuestionTextFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionTextView = ((TextView) hasViews.internalFindViewById(R.id.question_text));
        questionErrorView = ((TextView) hasViews.internalFindViewById(R.id.question_error));
        questionMessageView = ((TextView) hasViews.internalFindViewById(R.id.question_message));
        // The shadow view must be bound before afterViews, which passes it to the scroll shadow
        // listener.
        shadowView = hasViews.internalFindViewById(R.id.scroll_shadow);
        View view_question_choose_medium = hasViews.internalFindViewById(R.id.question_choose_medium);
        View view_question_next = hasViews.internalFindViewById(R.id.question_next);
        // Buttons missing from the layout are skipped rather than failing.
        if (view_question_choose_medium!= null) {
            view_question_choose_medium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionTextFragment_.this.onChooseMediumClick();
                }
            });
        }
        if (view_question_next!= null) {
            view_question_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionTextFragment_.this.onNext();
                }
            });
        }
        // afterViews runs after every view is bound, because it needs the message and shadow views
        // and the child fragment container.
        bindBaseQuestion();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only keys that are present are applied, so missing arguments leave the fields
            // unchanged.
            if (args_.containsKey(QuestionTextFragment_.POSITION_ARG)) {
                position = args_.getInt(QuestionTextFragment_.POSITION_ARG);
            }
            if (args_.containsKey(QuestionTextFragment_.QUESTION_ARG)) {
                question = ((Question) args_.getParcelable(QuestionTextFragment_.QUESTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, QuestionTextFragment>
    {


        @Override
        public QuestionTextFragment build() {
            // The builder's Bundle becomes the fragment's arguments, which onCreate reads back.
            QuestionTextFragment_ fragment_ = new QuestionTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public QuestionTextFragment_.FragmentBuilder_ position(int position) {
            args.putInt(QuestionTextFragment_.POSITION_ARG, position);
            return this;
        }

        public QuestionTextFragment_.FragmentBuilder_ question(Question question) {
            args.putParcelable(QuestionTextFragment_.QUESTION_ARG, question);
            return this;
        }

    }
}
