/*
 * Holds one questionnaire record that Gson fills from JSON keys in QuestionnaireConstants and that
 * can travel between Android components as a Parcel. It carries eight int ids and counters, a
 * nested QuestionnaireContent, an array of Medium entries and a nested OutOfOffice. writeToParcel
 * writes these eleven fields in a fixed order, and the parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must change together. Getters and
 * setters marked @Override are declared in QuestionnaireBase or above, so code typed against the
 * base reaches these fields through them.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.QuestionnaireBase;

import java.util.Arrays;

public class Questionnaire extends QuestionnaireBase implements Parcelable {

    // Constructor
    public Questionnaire() {}

    // Constructor accepting parcel
    Questionnaire(Parcel parcel) {
        // Eight ints come first, in the order writeToParcel wrote them. A Parcel carries no names,
        // so a single swapped read silently mixes up ids and counts rather than failing.
        questionnaireId = parcel.readInt();
        messageId = parcel.readInt();
        questionnaireStatusLU = parcel.readInt();
        providerMessageId = parcel.readInt();
        patientMessageId = parcel.readInt();
        numberOfQuestions = parcel.readInt();
        currentQuestionGroup = parcel.readInt();
        numQuestionsReported = parcel.readInt();
        // Rebuilds content, using this class's loader, through the class name that writeParcelable
        // stored. A null content reads back as null.
        content = parcel.readParcelable(getClass().getClassLoader());

        // Copies element by element because readParcelableArray returns Parcelable[], which cannot
        // be cast to Medium[] directly. If the writer passed null, medium stays null, and a
        // zero-length array gives an empty one.
        Parcelable[] parcelables = parcel.readParcelableArray(getClass().getClassLoader());
        if(parcelables != null) {
            medium = new Medium[parcelables.length];
            for(int i=0; i<parcelables.length; ++i) {
                medium[i] = (Medium) parcelables[i];
            }
        }

        // Read last because writeToParcel writes it last, after the medium array.
        outOfOffice = parcel.readParcelable(getClass().getClassLoader());
    }

    /**
     * Gson binds the JSON key "questionnaireId" to this field, and every field below is bound by
     * the same pattern through QuestionnaireConstants.
     */
    @SerializedName(QuestionnaireConstants.COLUMN_QUESTIONNAIREID)
    private int questionnaireId;
    public int getQuestionnaireId() {
        return questionnaireId;
    }
    public void setQuestionnaireId(int questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_MESSAGEID)
    private int messageId;
    @Override
    public int getMessageId() {
        return messageId;
    }
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_QUESTIONNAIRESTATUSLU)
    private int questionnaireStatusLU;
    @Override
    public int getQuestionnaireStatusLU() {
        return questionnaireStatusLU;
    }
    @Override
    public void setQuestionnaireStatusLU(int questionnaireStatusLU) {
        this.questionnaireStatusLU = questionnaireStatusLU;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_PROVIDERMESSAGEID)
    private int providerMessageId;
    @Override
    public int getProviderMessageId() {
        return providerMessageId;
    }
    public void setProviderMessageId(int providerMessageId) {
        this.providerMessageId = providerMessageId;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_PATIENTMESSAGEID)
    private int patientMessageId;
    @Override
    public int getPatientMessageId() {
        return patientMessageId;
    }
    public void setPatientMessageId(int patientMessageId) {
        this.patientMessageId = patientMessageId;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_NUMBEROFQUESTIONS)
    private int numberOfQuestions;
    @Override
    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }
    @Override
    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_CURRENTQUESTIONGROUP)
    private int currentQuestionGroup;
    @Override
    public int getCurrentQuestionGroup() {
        return currentQuestionGroup;
    }
    @Override
    public void setCurrentQuestionGroup(int currentQuestionGroup) {
        this.currentQuestionGroup = currentQuestionGroup;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_NUMQUESTIONSREPORTED)
    private int numQuestionsReported;
    @Override
    public int getNumQuestionsReported() {
        return numQuestionsReported;
    }
    @Override
    public void setNumQuestionsReported(int numQuestionsReported) {
        this.numQuestionsReported = numQuestionsReported;
    }

    /**
     * Gson decodes this nested object from the JSON object under "content" and leaves it null when
     * the key is absent; toString and writeParcelable both accept null.
     */
    @SerializedName(QuestionnaireConstants.COLUMN_CONTENT)
    private QuestionnaireContent content;
    @Override
    public QuestionnaireContent getContent() {
        return content;
    }
    @Override
    public void setContent(QuestionnaireContent content) {
        this.content = content;
    }

    /**
     * Gson fills this array from a JSON array under "medium". An absent key leaves it null, which
     * toString prints as null and writeParcelableArray writes as a null marker.
     */
    @SerializedName(QuestionnaireConstants.COLUMN_MEDIUM)
    private Medium[] medium;
    public Medium[] getMedium() {
        return medium;
    }
    public void setMedium(Medium[] medium) {
        this.medium = medium;
    }

    @SerializedName(QuestionnaireConstants.COLUMN_OUTOFOFFICE)
    private OutOfOffice outOfOffice;
    public OutOfOffice getOutOfOffice() {
        return outOfOffice;
    }
    public void setOutOfOffice(OutOfOffice outOfOffice) {
        this.outOfOffice = outOfOffice;
    }


    @Override
    public String toString() {
        // Values are quoted one per line, so questionnaireId 12 prints as questionnaireId="12",.
        // content and outOfOffice use their own toString and medium uses Arrays.deepToString, each
        // guarded against null.
        return "Questionnaire: {"
            + "\n  " + QuestionnaireConstants.COLUMN_QUESTIONNAIREID + "=\"" + questionnaireId
            + "\",\n  " + QuestionnaireConstants.COLUMN_MESSAGEID + "=\"" + messageId
            + "\",\n  " + QuestionnaireConstants.COLUMN_QUESTIONNAIRESTATUSLU + "=\"" + questionnaireStatusLU
            + "\",\n  " + QuestionnaireConstants.COLUMN_PROVIDERMESSAGEID + "=\"" + providerMessageId
            + "\",\n  " + QuestionnaireConstants.COLUMN_PATIENTMESSAGEID + "=\"" + patientMessageId
            + "\",\n  " + QuestionnaireConstants.COLUMN_NUMBEROFQUESTIONS + "=\"" + numberOfQuestions
            + "\",\n  " + QuestionnaireConstants.COLUMN_CURRENTQUESTIONGROUP + "=\"" + currentQuestionGroup
            + "\",\n  " + QuestionnaireConstants.COLUMN_NUMQUESTIONSREPORTED + "=\"" + numQuestionsReported
            + "\",\n  " + QuestionnaireConstants.COLUMN_CONTENT + "=\"" + (content != null ? content.toString() : "null")
            + "\",\n  " + QuestionnaireConstants.COLUMN_MEDIUM + "=\"" + (medium != null ? Arrays.deepToString(medium) : "null")
            + "\",\n  " + QuestionnaireConstants.COLUMN_OUTOFOFFICE + "=\"" + (outOfOffice != null ? outOfOffice.toString() : "null")
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the format the parcel constructor reads: eight ints, then content,
        // then the medium array, then outOfOffice.
        parcel.writeInt(questionnaireId);
        parcel.writeInt(messageId);
        parcel.writeInt(questionnaireStatusLU);
        parcel.writeInt(providerMessageId);
        parcel.writeInt(patientMessageId);
        parcel.writeInt(numberOfQuestions);
        parcel.writeInt(currentQuestionGroup);
        parcel.writeInt(numQuestionsReported);
        parcel.writeParcelable(content, flags);
        parcel.writeParcelableArray(medium, flags);
        parcel.writeParcelable(outOfOffice, flags);
    }

    /**
     * Android finds this public static CREATOR field to rebuild Questionnaire objects and arrays;
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<Questionnaire> CREATOR = new Parcelable.Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel parcel) {
            return new Questionnaire(parcel);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };
}
