/*
 * Holds one chart entry: a String ID, an int for the reporting provider, a report date and free
 * text. PatientChart uses this type for all four of its arrays. Gson fills it by the keys in
 * PatientConditionNoteConstants, and writeToParcel and the Parcel constructor move the four fields
 * in the same order: id, providerReportedBy, dateReported, text.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PatientConditionNote
        implements Parcelable {
    @SerializedName(PatientConditionNoteConstants.COLUMN_ID)
    private String id;

    @SerializedName(PatientConditionNoteConstants.COLUMN_PROVIDERREPORTEDBY)
    private int providerReportedBy;

    @SerializedName(PatientConditionNoteConstants.COLUMN_DATEREPORTED)
    private Date dateReported;

    @SerializedName(PatientConditionNoteConstants.COLUMN_TEXT)
    private String text;


    public PatientConditionNote() {
    }

    PatientConditionNote(Parcel in) {
        id = in.readString();
        providerReportedBy = in.readInt();
        // The date is carried as epoch milliseconds, with -1 standing for null. For example, 5000
        // is rebuilt as new Date(5000), and -1 becomes null.
        long time = in.readLong();
        dateReported = (time != -1 ? new Date(time) : null);
        text = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    public int getProviderReportedBy() {
        return providerReportedBy;
    }

    public void setProviderReportedBy(int value) {
        providerReportedBy = value;
    }

    public Date getDateReported() {
        return dateReported;
    }

    public void setDateReported(Date value) {
        dateReported = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    @Override
    public String toString() {
        return "" +
               "PatientConditionNote: {\n" +
               "  id=\"" + id + "\",\n" +
               "  providerReportedBy=\"" + providerReportedBy + "\",\n" +
               "  dateReported=\"" + dateReported + "\",\n" +
               "  text=\"" + text + "\"\n" +
               "}";
    }

    /**
     * Called for each element when PatientChart reads its arrays back from a Parcel.
     */
    public static final Parcelable.Creator<PatientConditionNote> CREATOR = new Parcelable.Creator<PatientConditionNote>() {
        public PatientConditionNote createFromParcel(Parcel in) {
            return new PatientConditionNote(in);
        }

        public PatientConditionNote[] newArray(int size) {
            return new PatientConditionNote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(providerReportedBy);
        // A null date is written as -1 so the constructor can restore null.
        dest.writeLong(dateReported != null ? dateReported.getTime() : -1);
        dest.writeString(text);
    }
}
