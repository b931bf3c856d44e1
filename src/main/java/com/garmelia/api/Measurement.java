/*
 * Maps one measurement from JSON through Gson, with each field taking the key named by its
 * MeasurementConstants column: the user's id, the value as text, and the date it was reported. The
 * three fields travel through Android parcels in the order user id, value, date, with the date
 * stored as epoch milliseconds and -1 for null.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import static com.garmelia.api.MeasurementConstants.*;

/**
 * One measured value, such as a height or weight, with who reported it and when
 *
 */
public class Measurement implements Parcelable {

    @SerializedName(COLUMN_USERID)
    private int userId;

    /**
     * The value is kept as text, so a weight such as 70.5 is carried as the string "70.5" with no
     * parsing.
     */
    @SerializedName(COLUMN_VALUE)
    private String value;

    @SerializedName(COLUMN_DATEREPORTED)
    private Date dateReported;

    public Measurement() {

    }

    /**
     * Reads in writeToParcel's order; a mismatch would put the user id into the wrong slot.
     */
    Measurement(Parcel in) {
        userId = in.readInt();
        value = in.readString();
        // -1 stands for a missing date; a stored 1000 becomes new Date(1000).
        long dateReportedTime = in.readLong();
        dateReported = dateReportedTime != -1 ? new Date(dateReportedTime) : null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getDateReported() {
        return dateReported;
    }

    public void setDateReported(Date dateReported) {
        this.dateReported = dateReported;
    }

    @Override
    public String toString() {
        return "Measurement: {" +
                "\n  userId=\"" + userId + "\"," +
                "\n  value=\"" + value + "\"," +
                "\n  dateReported=\"" + dateReported + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(value);
        // A null date is written as -1, which the constructor turns back into null.
        dest.writeLong(dateReported != null ? dateReported.getTime() : -1);
    }

    public static final Parcelable.Creator<Measurement> CREATOR = new Parcelable.Creator<Measurement>() {
        @Override
        public Measurement createFromParcel(Parcel in) {
            return new Measurement(in);
        }

        @Override
        public Measurement[] newArray(int size) {
            return new Measurement[size];
        }
    };
}
