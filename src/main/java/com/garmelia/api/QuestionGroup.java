/*
 * Maps one questionnaire page from JSON through Gson, with each field taking the key named by its
 * QuestionGroupConstants column, and implements QuestionGroupBase's getters. In a parcel the
 * fields go in the order id, title, description, questions, valid flag, validation error, number
 * of questions reported. Each question is nested through its own Parcelable code, and the nullable
 * flag is stored as an int.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.QuestionGroupBase;

import java.util.Arrays;

/**
 * One page of a questionnaire: a title, a description and its questions, with the server's
 * validation result.
 */
public class QuestionGroup extends QuestionGroupBase implements Parcelable {

    // Constructor
    public QuestionGroup() {}

    // Constructor accepting parcel
    QuestionGroup(Parcel parcel) {
        // Reads in exactly writeToParcel's order; every later read depends on the ones before it.
        id = parcel.readInt();
        title = parcel.readString();
        description = parcel.readString();

        // readParcelableArray gives a plain Parcelable[] that has to be copied into a Question[];
        // it gives null when a null array was written, and then questions stays null.
        Parcelable[] parcelables = parcel.readParcelableArray(getClass().getClassLoader());
        if(parcelables != null) {
            questions = new Question[parcelables.length];
            for(int i=0; i<parcelables.length; ++i) {
                // Each element was written from a Question[], so the cast holds for parcels that
                // writeToParcel produced.
                questions[i] = (Question) parcelables[i];
            }
        }

        // -1 marks a null flag, 1 true and 0 false.
        int validValue = parcel.readInt();
        valid = validValue == -1 ? null : validValue == 1;
        validationError = parcel.readString();
        // The count read from the server, not computed from the questions array.
        numQuestionsReported = parcel.readInt();
    }

    @SerializedName(QuestionGroupConstants.COLUMN_ID)
    private int id;
    @Override
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    @SerializedName(QuestionGroupConstants.COLUMN_TITLE)
    private String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName(QuestionGroupConstants.COLUMN_DESCRIPTION)
    private String description;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    @SerializedName(QuestionGroupConstants.COLUMN_QUESTIONS)
    private Question[] questions;
    /**
     * Returns the array itself, so a change a caller makes to an element changes this group.
     */
    @Override
    public Question[] getQuestions() {
        return questions;
    }
    public void setQuestions(Question[] questions) {
        this.questions = questions;
    }

    /**
     * Null when the server sent no flag; isValid() then derives it from the answers.
     */
    @SerializedName(QuestionGroupConstants.COLUMN_VALID)
    private Boolean valid;
    /**
     * Implements QuestionGroupBase; it can return null, so callers must not unbox it without a
     * check.
     */
    @Override
    public Boolean getValid() {
        return valid;
    }
    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @SerializedName(QuestionGroupConstants.COLUMN_VALIDATIONERROR)
    private String validationError;
    @Override
    public String getValidationError() {
        return validationError;
    }
    public void setValidationError(String validationError) {
        this.validationError = validationError;
    }

    @SerializedName(QuestionGroupConstants.COLUMN_NUMQUESTIONSREPORTED)
    private int numQuestionsReported;
    public int getNumQuestionsReported() {
        return numQuestionsReported;
    }
    public void setNumQuestionsReported(int numQuestionsReported) {
        this.numQuestionsReported = numQuestionsReported;
    }


    @Override
    public String toString() {
        // Uses Arrays.deepToString, so each question prints through its own toString, and a null
        // array prints as the word null.
        return "QuestionGroup: {"
            + "\n  " + QuestionGroupConstants.COLUMN_ID + "=\"" + id
            + "\",\n  " + QuestionGroupConstants.COLUMN_TITLE + "=\"" + title
            + "\",\n  " + QuestionGroupConstants.COLUMN_DESCRIPTION + "=\"" + description
            + "\",\n  " + QuestionGroupConstants.COLUMN_QUESTIONS + "=\"" + (questions != null ? Arrays.deepToString(questions) : "null")
            + "\",\n  " + QuestionGroupConstants.COLUMN_VALID + "=\"" + valid
            + "\",\n  " + QuestionGroupConstants.COLUMN_VALIDATIONERROR + "=\"" + validationError
            + "\",\n  " + QuestionGroupConstants.COLUMN_NUMQUESTIONSREPORTED + "=\"" + numQuestionsReported
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        // Returns 0; the nested questions are not considered here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(description);
        // Writes the array length and then each question with its class name; a null array is
        // written so that the reader gets null back.
        parcel.writeParcelableArray(questions, flags);
        // A group with valid false is written as 0, and the constructor's == 1 test turns it back
        // into false; null goes as -1 and reads back as null.
        parcel.writeInt(valid == null ? -1 : (valid ? 1 : 0));
        parcel.writeString(validationError);
        parcel.writeInt(numQuestionsReported);
    }

    /**
     * Android finds this field by name when it rebuilds a QuestionGroup from a parcel.
     */
    public static final Parcelable.Creator<QuestionGroup> CREATOR = new Parcelable.Creator<QuestionGroup>() {
        @Override
        public QuestionGroup createFromParcel(Parcel parcel) {
            return new QuestionGroup(parcel);
        }

        @Override
        public QuestionGroup[] newArray(int size) {
            return new QuestionGroup[size];
        }
    };
}
