/*
 * Receives each answered question by its list position; the second method also carries an array of
 * media files.
 */
package com.garmelia.ui.activity.questionnaire;

import com.garmelia.api.Medium;
import com.garmelia.api.Question;

public interface QuestionnaireController {
    void questionAnswered(int position, Question answer);
	void uploadFilesAndQuestionAnswered(int position, Question answer, Medium[] files);
}
