/*
 * Maps one reading from JSON through Gson, with each field taking the key named by its
 * DeviceDataConstants column, and carries the same five fields through Android parcels.
 * writeToParcel and the Parcel constructor use the same order: value, unit, date taken, reading
 * type, source. The date travels as epoch milliseconds, with -1 standing for null.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import static com.garmelia.api.DeviceDataConstants.*;

/**
 * One reading from a device or fitness service, such as a step count
 *
 */
public class DeviceData implements Parcelable {

    /**
     * The value is kept as text, so a number such as 5000 steps arrives as the string "5000", and
     * the unit is held apart from it.
     */
    @SerializedName(COLUMN_VALUE)
    private String value;

    @SerializedName(COLUMN_UNIT)
    private String unit;

    @SerializedName(COLUMN_DATETAKEN)
    private Date dateTaken;

    @SerializedName(COLUMN_READINGTYPE)
    private String readingType;

    @SerializedName(COLUMN_SOURCE)
    private String source;

    public DeviceData() {

    }

    /**
     * The reads mirror writeToParcel position by position; moving one field in only one of the two
     * methods shifts every later value.
     */
    DeviceData(Parcel in) {
        value = in.readString();
        unit = in.readString();
        // -1 is the null marker that writeToParcel writes for a missing date; any other long
        // becomes the Date with those epoch milliseconds.
        long dateTakenTime = in.readLong();
        dateTaken = dateTakenTime != -1 ? new Date(dateTakenTime) : null;
        readingType = in.readString();
        source = in.readString();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Date getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(Date dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getReadingType() {
        return readingType;
    }

    public void setReadingType(String readingType) {
        this.readingType = readingType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "DeviceData: {" +
                "\n  value=\"" + value + "\"," +
                "\n  unit=\"" + unit + "\"," +
                "\n  dateTaken=\"" + dateTaken + "\"," +
                "\n  readingType=\"" + readingType + "\"," +
                "\n  source=\"" + source + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(unit);
        // Writes -1 when there is no date, so the constructor can restore null.
        dest.writeLong(dateTaken != null ? dateTaken.getTime() : -1);
        dest.writeString(readingType);
        dest.writeString(source);
    }

    /**
     * Android looks up this field by name when it rebuilds a DeviceData from a parcel.
     */
    public static final Parcelable.Creator<DeviceData> CREATOR = new Parcelable.Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}
