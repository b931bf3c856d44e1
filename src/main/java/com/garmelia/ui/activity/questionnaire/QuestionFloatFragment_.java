/*
 * Concrete float question screen that reads its position and question from fragment arguments,
 * inflates its layout, looks up its views and wires the next and unknown buttons. onCreate injects
 * the arguments and registers for view notification. onViewCreated then triggers onViewChanged,
 * which binds the views and runs the base binding followed by afterViews. onDestroyView drops
 * every view reference. The nested builder packs position and question into the arguments Bundle
 * and returns a new instance.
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

public final class QuestionFloatFragment_
    extends QuestionFloatFragment
    implements HasViews, OnViewChangedListener
{

    public static final String POSITION_ARG = "position";
    public static final String QUESTION_ARG = "question";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so the registration there lands
        // on this fragment's own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so position and question are already set
        // when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView. In that case onViewChanged
        // gets null views and skips wiring the buttons.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class is kept. The float layout is inflated only when super
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_question_float, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view field is cleared so nothing keeps pointing into the destroyed hierarchy. The
        // next onViewChanged rebinds them.
        contentView_ = null;
        questionTextView = null;
        questionErrorView = null;
        integerPicker = null;
        decimalPicker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated. It calls onViewChanged with this fragment as the source
        // that views are looked up from.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QuestionFloatFragment_.FragmentBuilder_ builder() {
        return new QuestionFloatFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionTextView = ((TextView) hasViews.internalFindViewById(R.id.question_text));
        questionErrorView = ((TextView) hasViews.internalFindViewById(R.id.question_error));
        integerPicker = ((PickerView) hasViews.internalFindViewById(R.id.question_picker_integer));
        decimalPicker = ((PickerView) hasViews.internalFindViewById(R.id.question_picker_decimal));
        View view_question_next = hasViews.internalFindViewById(R.id.question_next);
        View view_question_unknown = hasViews.internalFindViewById(R.id.question_unknown);
        if (view_question_next!= null) {
            view_question_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionFloatFragment_.this.onNext();
                }
            });
        }
        if (view_question_unknown!= null) {
            view_question_unknown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionFloatFragment_.this.onUnknown();
                }
            });
        }
        // afterViews runs last because it fills the pickers, which must already be bound, and
        // reads the question injected in onCreate.
        bindBaseQuestion();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each argument is read only if its key is present, so a missing key leaves the field
            // as it was.
            if (args_.containsKey(QuestionFloatFragment_.POSITION_ARG)) {
                position = args_.getInt(QuestionFloatFragment_.POSITION_ARG);
            }
            if (args_.containsKey(QuestionFloatFragment_.QUESTION_ARG)) {
                question = ((Question) args_.getParcelable(QuestionFloatFragment_.QUESTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, QuestionFloatFragment>
    {


        @Override
        public QuestionFloatFragment build() {
            QuestionFloatFragment_ fragment_ = new QuestionFloatFragment_();
            // Arguments set here are what injectFragmentArguments_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public QuestionFloatFragment_.FragmentBuilder_ position(int position) {
            args.putInt(QuestionFloatFragment_.POSITION_ARG, position);
            return this;
        }

        public QuestionFloatFragment_.FragmentBuilder_ question(Question question) {
            // Stored under QUESTION_ARG, the key injectFragmentArguments_ checks, so the question
            // type must be Parcelable.
            args.putParcelable(QuestionFloatFragment_.QUESTION_ARG, question);
            return this;
        }

    }
}
