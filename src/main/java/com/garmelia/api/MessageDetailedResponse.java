/*
 * Wraps one CaseMessage returned by the API and extends Response. Gson fills it from the
 * caseMessage key, and the Parcel form stores only that nested object.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class MessageDetailedResponse extends Response implements Parcelable {

    /**
     * CaseMessage must be Parcelable, since writeToParcel hands it to writeParcelable.
     */
    @SerializedName("caseMessage")
    private CaseMessage caseMessage;

    public MessageDetailedResponse() {
    }

    MessageDetailedResponse(Parcel origin) {
        // The class loader resolves the CaseMessage class name recorded in the Parcel; the cast
        // fails if a different Parcelable was written there.
        this.caseMessage = (CaseMessage) origin.readParcelable(getClass().getClassLoader());
    }

    /**
     * 
     * @return
     *     The caseMessage
     */
    public CaseMessage getCaseMessage() {
        return caseMessage;
    }

    /**
     * 
     * @param caseMessage
     *     The caseMessage
     */
    public void setCaseMessage(CaseMessage caseMessage) {
        this.caseMessage = caseMessage;
    }

    @Override
    public String toString() {
        return "MessageDetailedResponse: {\n" +
                  "  caseMessage=\"" + ((caseMessage != null) ? caseMessage.toString() : "null") + "\"\n" +
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name followed by the object's own content, or a null marker when
        // caseMessage is null.
        dest.writeParcelable(caseMessage, flags);
    }

    public static final Parcelable.Creator<MessageDetailedResponse> CREATOR = new Parcelable.Creator<MessageDetailedResponse>() {
        public MessageDetailedResponse createFromParcel(Parcel in) {
            return new MessageDetailedResponse(in);
        }
        public MessageDetailedResponse[] newArray(int size) {
            return new MessageDetailedResponse[size];
        }
    };
}
