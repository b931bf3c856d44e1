package com.garmelia.ui.activity.questionnaire;

/**
 * Base class for unsupported question fragment.
 */
public class QuestionUnknownFragment extends QuestionBaseFragment {

}
