/*
 * Wraps one QuestionGroup as a Response subtype so Gson can decode it from the "questionGroup"
 * JSON key, and makes the wrapper parcelable. The only state written to and read from the Parcel
 * is that nested object. QuestionGroup must therefore itself be Parcelable, which
 * writeParcelable's parameter type enforces.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class QuestionGroupResponse extends Response implements Parcelable {

    // Constructor
    public QuestionGroupResponse() {}

    // Constructor accepting parcel
    QuestionGroupResponse(Parcel parcel) {
        // Restores questionGroup, using this class's loader, through the class name that
        // writeParcelable stored. A null written there comes back as null.
        questionGroup = parcel.readParcelable(getClass().getClassLoader());
    }

    @SerializedName(QuestionGroupResponseConstants.COLUMN_QUESTIONGROUP)
    private QuestionGroup questionGroup;
    public QuestionGroup getQuestionGroup() {
        return questionGroup;
    }
    public void setQuestionGroup(QuestionGroup questionGroup) {
        this.questionGroup = questionGroup;
    }


    @Override
    public String toString() {
        return "QuestionGroupResponse: {"
            + "\n  " + QuestionGroupResponseConstants.COLUMN_QUESTIONGROUP + "=\"" + (questionGroup != null ? questionGroup.toString() : "null")
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(questionGroup, flags);
    }

    public static final Parcelable.Creator<QuestionGroupResponse> CREATOR = new Parcelable.Creator<QuestionGroupResponse>() {
        @Override
        public QuestionGroupResponse createFromParcel(Parcel parcel) {
            return new QuestionGroupResponse(parcel);
        }

        @Override
        public QuestionGroupResponse[] newArray(int size) {
            return new QuestionGroupResponse[size];
        }
    };
}
