/*
 * Reads and writes the media attached to a question's answer, which the answer keeps as one string
 * of names joined by "|".
 */
package com.garmelia.model;

import android.content.Context;
import android.text.TextUtils;

import com.garmelia.api.Answer;
import com.garmelia.api.Medium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class QuestionBase {
	public abstract Answer getAnswer();

    public String getAnswerValue(Context c) {
        // Null when there is no answer; otherwise the answer formats its own value using the
        // Context.
        return getAnswer() == null ? null : getAnswer().getAnswerValue(c);
    }

    /**
     * @return attached mediums as models 
     */
    public List<Medium> getMediums() {
        Answer answer = getAnswer();
        if (answer == null)
            return Collections.emptyList();
        String media = answer.getMedia();
        if (TextUtils.isEmpty(media))
            return Collections.emptyList();

        // The bar is escaped because split takes a regex, where a bare "|" would split between
        // every character. "a.jpg|b.mp4" gives two mediums; split drops trailing empty pieces.
        String[] mediumNamesArray = media.split("\\|");
        List<Medium> mediums = new ArrayList<Medium>();
        for (String mediumName : mediumNamesArray) {
            Medium currentMedium = new Medium();
            currentMedium.setUri(mediumName);
            currentMedium.setMediumURI(mediumName);
            currentMedium.setDisplayValue(mediumName);
            // The id is the name's hash code, so the same name always yields the same id.
            int mediumId = mediumName.hashCode();
            currentMedium.setMediumId(mediumId);
            currentMedium.setContentType(MediumBase.Type.contentTypeFromExtension(mediumName));
            mediums.add(currentMedium);
        }

        return mediums;
    }

    /**
     * Set all attachments
     */
    public void setAttachedMediums(List<String> mediums) {
        // Inverse of getMediums; nothing is stored when there is no answer.
        String media = TextUtils.join("|", mediums);
        Answer answer = getAnswer();
        if (answer != null) {
            answer.setMedia(media);
        }
    }
}
