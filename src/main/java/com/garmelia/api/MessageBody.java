/*
 * Wraps one text string, which Gson maps to the JSON key text and which is flattened to a Parcel
 * as a single string.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessageBody implements Parcelable {

    @SerializedName("text")
    private String text;

    public MessageBody() {
    }

    MessageBody(Parcel origin) {
        // Must read exactly what writeToParcel writes, one string; a null text survives the round
        // trip as null.
        this.text = origin.readString();
    }

    /**
     *
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

    /**
     * 
     * @param text
     *     The text
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // A null text prints as the word null inside quotes, so it looks the same as a string
        // value.
        return "MessageBody: {\n" +
                  "  text=\"" + text + "\"\n" + 
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    public static final Parcelable.Creator<MessageBody> CREATOR = new Parcelable.Creator<MessageBody>() {
        public MessageBody createFromParcel(Parcel in) {
            return new MessageBody(in);
        }
        public MessageBody[] newArray(int size) {
            return new MessageBody[size];
        }
    };
}
