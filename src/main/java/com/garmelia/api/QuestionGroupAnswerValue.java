/*
 * Holds one reported answer, made of an untyped value plus a media string, bound to JSON keys from
 * QuestionGroupAnswerValueConstants. It carries both through a Parcel in the order value, then
 * media.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionGroupAnswerValue implements Parcelable {

    // Constructor
    public QuestionGroupAnswerValue() {}

    // Constructor accepting parcel
    QuestionGroupAnswerValue(Parcel parcel) {
        value = parcel.readValue(getClass().getClassLoader());
        media = parcel.readString();
    }

    /**
     * Because the field is declared as Object, Gson picks the Java type from the JSON itself. A
     * number becomes a Double, text becomes a String, true or false becomes a Boolean, an object
     * becomes a map and an array becomes a list.
     */
    @SerializedName(QuestionGroupAnswerValueConstants.COLUMN_VALUE)
    private Object value;
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }

    @SerializedName(QuestionGroupAnswerValueConstants.COLUMN_MEDIA)
    private String media;
    public String getMedia() {
        return media;
    }
    public void setMedia(String media) {
        this.media = media;
    }


    @Override
    public String toString() {
        return "QuestionGroupAnswerValue: {"
            + "\n  "+ QuestionGroupAnswerValueConstants.COLUMN_VALUE + "=\""+value
            + "\",\n  "+ QuestionGroupAnswerValueConstants.COLUMN_MEDIA + "=\""+media
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue tags the value with its runtime type so that readValue can restore it. A
        // value of a type Parcel cannot marshal throws a RuntimeException here, and null is
        // written and read back as null.
        parcel.writeValue(value);
        parcel.writeString(media);
    }

    public static final Parcelable.Creator<QuestionGroupAnswerValue> CREATOR = new Parcelable.Creator<QuestionGroupAnswerValue>() {
        @Override
        public QuestionGroupAnswerValue createFromParcel(Parcel parcel) {
            return new QuestionGroupAnswerValue(parcel);
        }

        @Override
        public QuestionGroupAnswerValue[] newArray(int size) {
            return new QuestionGroupAnswerValue[size];
        }
    };
}
