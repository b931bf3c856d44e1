/*
 * Wraps one EducationContent under the educationContent key for Gson and carries it between
 * Android components as a Parcelable. The parcel holds only that nested object, written by
 * writeToParcel and read back by the Parcel constructor through CREATOR. Inside the nested object,
 * missing update and publication dates are written as -1 and decoded back to null.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import static com.garmelia.api.EducationContentResponseConstants.*;

/**
 * Response to get an EducationContent message with a EducationContent field for the EducationContent
 *
 * @see EducationContent
 * @see Response
 *
 */
public class EducationContentResponse extends Response implements Parcelable {

    @SerializedName(COLUMN_EDUCATIONCONTENT)
    private EducationContent educationContent;

    public EducationContentResponse() {

    }

    EducationContentResponse(Parcel in) {
        // Reads the single nested object that writeToParcel wrote; a null written there reads back
        // as null.
        educationContent = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * @return EducationContent Get the EducationContent
     */
    public EducationContent getEducationContent() {
        return educationContent;
    }

    /**
     * @param educationContent Set the EducationContent
     */
    public void setEducationContent(EducationContent educationContent) {
        this.educationContent = educationContent;
    }

    @Override
    public String toString() {
        // Embeds the nested content's multi-line text, which includes the full transcript and HTML
        // strings, or the word null.
        return "EducationContentResponse: {" +
                "\n  educationContent=\"" + (educationContent != null ? educationContent.toString() : "null") + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes in ahead of the content's own fields, so the reading side can find
        // EducationContent's CREATOR.
        dest.writeParcelable(educationContent, flags);
    }

    /**
     * Static entry point the platform uses to rebuild this response from a parcel.
     */
    public static final Parcelable.Creator<EducationContentResponse> CREATOR = new Parcelable.Creator<EducationContentResponse>() {
        @Override
        public EducationContentResponse createFromParcel(Parcel in) {
            return new EducationContentResponse(in);
        }

        @Override
        public EducationContentResponse[] newArray(int size) {
            return new EducationContentResponse[size];
        }
    };
}
