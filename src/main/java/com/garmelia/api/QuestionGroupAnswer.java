/*
 * Pairs a question group id with an array of reported QuestionGroupAnswerValue entries, bound to
 * JSON keys from QuestionGroupAnswerConstants, and passes both through a Parcel. The id goes first
 * and the array second, in both writeToParcel and the parcel constructor.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class QuestionGroupAnswer implements Parcelable {

    // Constructor
    public QuestionGroupAnswer() {}

    // Constructor accepting parcel
    QuestionGroupAnswer(Parcel parcel) {
        questionGroupId = parcel.readInt();

        // readParcelableArray returns a plain Parcelable[], which cannot be cast to
        // QuestionGroupAnswerValue[] as a whole, so each element is cast and copied one by one. A
        // null array leaves reported null, and a zero-length one gives an empty array.
        Parcelable[] parcelables = parcel.readParcelableArray(getClass().getClassLoader());
        if(parcelables != null) {
            reported = new QuestionGroupAnswerValue[parcelables.length];
            for(int i=0; i<parcelables.length; ++i) {
                reported[i] = (QuestionGroupAnswerValue) parcelables[i];
            }
        }
    }

    @SerializedName(QuestionGroupAnswerConstants.COLUMN_QUESTIONGROUPID)
    private int questionGroupId;
    public int getQuestionGroupId() {
        return questionGroupId;
    }
    public void setQuestionGroupId(int questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    @SerializedName(QuestionGroupAnswerConstants.COLUMN_REPORTED)
    private QuestionGroupAnswerValue[] reported;
    public QuestionGroupAnswerValue[] getReported() {
        return reported;
    }
    public void setReported(QuestionGroupAnswerValue[] reported) {
        this.reported = reported;
    }


    @Override
    public String toString() {
        // Arrays.deepToString lists each entry's own toString inside brackets; two entries print
        // as [QuestionGroupAnswerValue: {...}, QuestionGroupAnswerValue: {...}].
        return "QuestionGroupAnswer: {"
            + "\n  " + QuestionGroupAnswerConstants.COLUMN_QUESTIONGROUPID + "=\"" + questionGroupId
            + "\",\n  " + QuestionGroupAnswerConstants.COLUMN_REPORTED + "=\"" + (reported != null ? Arrays.deepToString(reported) : "null")
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(questionGroupId);
        // Writes the length followed by each element with its class name, which the constructor's
        // readParcelableArray relies on to rebuild every entry.
        parcel.writeParcelableArray(reported, flags);
    }

    public static final Parcelable.Creator<QuestionGroupAnswer> CREATOR = new Parcelable.Creator<QuestionGroupAnswer>() {
        @Override
        public QuestionGroupAnswer createFromParcel(Parcel parcel) {
            return new QuestionGroupAnswer(parcel);
        }

        @Override
        public QuestionGroupAnswer[] newArray(int size) {
            return new QuestionGroupAnswer[size];
        }
    };
}
