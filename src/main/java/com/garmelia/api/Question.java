/*
 * Maps one question from JSON through Gson, with each field taking the key named by its
 * QuestionConstants column, and provides QuestionBase's getAnswer. The five fields travel through
 * Android parcels in the order answer, id, patient instructions, patient text, provider text, and
 * the nested answer goes through its own Parcelable code.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.QuestionBase;

/**
 * One question of a question group, with the texts shown to the patient and the answer.
 */
public class Question extends QuestionBase implements Parcelable {

    // Constructor
    public Question() {}

    // Constructor accepting parcel
    Question(Parcel parcel) {
        // readParcelable rebuilds the answer through Answer's own CREATOR, found with this class's
        // loader, and gives null when no answer was written.
        answer = parcel.readParcelable(getClass().getClassLoader());
        // The remaining reads follow writeToParcel's order after the answer.
        id = parcel.readInt();
        patientInstructions = parcel.readString();
        patientText = parcel.readString();
        providerText = parcel.readString();
    }

    @SerializedName(QuestionConstants.COLUMN_ANSWER)
    private Answer answer;
    /**
     * Implements QuestionBase and returns the answer as set by Gson, a setter or the parcel.
     */
    @Override
    public Answer getAnswer() {
        return answer;
    }
    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    @SerializedName(QuestionConstants.COLUMN_ID)
    private int id;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    @SerializedName(QuestionConstants.COLUMN_PATIENTINSTRUCTIONS)
    private String patientInstructions;
    public String getPatientInstructions() {
        return patientInstructions;
    }
    public void setPatientInstructions(String patientInstructions) {
        this.patientInstructions = patientInstructions;
    }

    @SerializedName(QuestionConstants.COLUMN_PATIENTTEXT)
    private String patientText;
    public String getPatientText() {
        return patientText;
    }
    public void setPatientText(String patientText) {
        this.patientText = patientText;
    }

    @SerializedName(QuestionConstants.COLUMN_PROVIDERTEXT)
    private String providerText;
    public String getProviderText() {
        return providerText;
    }
    public void setProviderText(String providerText) {
        this.providerText = providerText;
    }


    @Override
    public String toString() {
        // Uses the JSON key names from QuestionConstants as labels, so the output shows the same
        // names as the server's JSON.
        return "Question: {"
            + "\n  " + QuestionConstants.COLUMN_ANSWER + "=\"" + (answer != null ? answer.toString() : "null")
            + "\",\n  " + QuestionConstants.COLUMN_ID + "=\"" + id
            + "\",\n  " + QuestionConstants.COLUMN_PATIENTINSTRUCTIONS + "=\"" + patientInstructions
            + "\",\n  " + QuestionConstants.COLUMN_PATIENTTEXT + "=\"" + patientText
            + "\",\n  " + QuestionConstants.COLUMN_PROVIDERTEXT + "=\"" + providerText
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        // Returns 0; the nested answer is not considered here.
        return 0;
    }

    /**
     * This order must stay identical to the Parcel constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the answer's class name, which lets the reader find Answer's
        // CREATOR, and it handles a null answer.
        parcel.writeParcelable(answer, flags);
        parcel.writeInt(id);
        parcel.writeString(patientInstructions);
        parcel.writeString(patientText);
        parcel.writeString(providerText);
    }

    /**
     * Android finds this field by name, for example when readParcelableArray in QuestionGroup
     * rebuilds each question.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel parcel) {
            return new Question(parcel);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
