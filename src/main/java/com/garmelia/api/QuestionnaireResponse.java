/*
 * Wraps one Questionnaire received under the "questionnaire" JSON key, extending the shared
 * Response type and making the wrapper Parcelable with that single nested object as its whole
 * Parcel content.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class QuestionnaireResponse extends Response implements Parcelable {
    @SerializedName("questionnaire")
    private Questionnaire questionnaire;

    public QuestionnaireResponse() {
    }

    public Questionnaire getQuestionnaire() {
        return this.questionnaire;
    }

    public void setQuestionnaire(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    @Override
    public String toString() {
        return "QuestionnaireResponse: {\n  questionnaire=\"" + ((this.questionnaire != null) ? this.questionnaire.toString() : "null") + "\"\n}";
    }

    public static final Creator<QuestionnaireResponse> CREATOR = new Creator<QuestionnaireResponse>() {
        @Override
        public QuestionnaireResponse createFromParcel(Parcel in) {
            return new QuestionnaireResponse(in);
        }

        @Override
        public QuestionnaireResponse[] newArray(int size) {
            return new QuestionnaireResponse[size];
        }
    };

    QuestionnaireResponse(Parcel in) {
        // Only the questionnaire travels in the Parcel; it is read with this class's loader, and a
        // null written by writeToParcel comes back as null.
        this.questionnaire = in.readParcelable(this.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The questionnaire is written as a nested Parcelable, which records its class name so
        // that readParcelable in the constructor can rebuild the right type.
        out.writeParcelable(this.questionnaire, flags);
    }
}
