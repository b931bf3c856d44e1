/*
 * Holds the four values sent to create a triage case, namely the recipient, sender and issue ids
 * plus a case name, keyed for gson by CaseCreateTriageRequestConstants. The same fields can pass
 * through an Android Parcel, where the Parcel constructor must read them in the order
 * writeToParcel writes them: three ints, then the string. toString prints all four values.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/* Self-contained model for a `CaseCreateTriageRequest` object.  Mapped to and from JSON by gson.
 */

public class CaseCreateTriageRequest implements Parcelable {

    @SerializedName(CaseCreateTriageRequestConstants.COLUMN_RECIPIENTID)
    private int recipientId;

    @SerializedName(CaseCreateTriageRequestConstants.COLUMN_SENDERID)
    private int senderId;

    @SerializedName(CaseCreateTriageRequestConstants.COLUMN_ISSUEID)
    private int issueId;

    @SerializedName(CaseCreateTriageRequestConstants.COLUMN_CASENAME)
    private String caseName;


    /**
     * Leaves the ids at 0 and caseName null until setters or gson fill them.
     */
    public CaseCreateTriageRequest() {
    }



    /* Setters and Getters */

    public int getRecipientId() {

        return this.recipientId;
    }

    public void setRecipientId(int value) {

        this.recipientId = value;
    }

    public int getSenderId() {

        return this.senderId;
    }

    public void setSenderId(int value) {

        this.senderId = value;
    }

    public int getIssueId() {

        return this.issueId;
    }

    public void setIssueId(int value) {

        this.issueId = value;
    }

    public String getCaseName() {

        return this.caseName;
    }

    public void setCaseName(String value) {

        this.caseName = value;
    }


    @Override
    public String toString() {

        // Each value is wrapped in quotes, so a null caseName prints as caseName="null" and cannot
        // be told apart from the string "null".
        StringBuilder sb = new StringBuilder("CaseCreateTriageRequest: {");
        sb.append("\n  recipientId=\"").append(recipientId).append("\"");
        sb.append(",\n  senderId=\"").append(senderId).append("\"");
        sb.append(",\n  issueId=\"").append(issueId).append("\"");
        sb.append(",\n  caseName=\"").append(caseName).append("\"");
        sb.append("\n}");

        return sb.toString();
    }

    /* Android Parcelable Implementation */

    public static final Parcelable.Creator<CaseCreateTriageRequest> CREATOR = new Parcelable.Creator<CaseCreateTriageRequest>() {
        @Override
        public CaseCreateTriageRequest createFromParcel(Parcel in) {
            return new CaseCreateTriageRequest(in);
        }

        @Override
        public CaseCreateTriageRequest[] newArray(int size) {
            return new CaseCreateTriageRequest[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; because the parcel stores no names, swapping two int
     * reads would silently exchange the ids without any error.
     */
    CaseCreateTriageRequest(Parcel in) {

        recipientId = in.readInt();
        senderId = in.readInt();
        issueId = in.readInt();
        caseName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(recipientId);
        dest.writeInt(senderId);
        dest.writeInt(issueId);
        dest.writeString(caseName);
    }

}
