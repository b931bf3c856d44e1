/*
 * Holds the appointment details fetched by a quick-link token through HaleAPI's getQuickLinkData:
 * a scheduled time, a status code and its display text, and the provider's name and photo URI.
 * Gson fills the fields from JSON using the keys in GetQuickLinkDataResponseConstants, and the
 * Parcelable methods let the object pass between Android components. In the Parcel the time
 * becomes epoch milliseconds, and all five fields are written and read back in one fixed order.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import java.util.Date;

public class GetQuickLinkDataResponse extends Response implements Parcelable {

    /**
     * Gson parses the JSON value into a Date according to the date format of the Gson instance
     * that reads the response.
     */
    @SerializedName(GetQuickLinkDataResponseConstants.COLUMN_SCHEDULEDTIME)
    private Date scheduledTime;

    @SerializedName(GetQuickLinkDataResponseConstants.COLUMN_APPOINTMENTSTATUSLU)
    private String appointmentStatusLU;

    @SerializedName(GetQuickLinkDataResponseConstants.COLUMN_APPOINTMENTSTATUSDISPLAY)
    private String appointmentStatusDisplay;

    @SerializedName(GetQuickLinkDataResponseConstants.COLUMN_PROVIDERNAME)
    private String providerName;

    @SerializedName(GetQuickLinkDataResponseConstants.COLUMN_PROVIDERPHOTOURI)
    private String providerPhotoURI;

    public GetQuickLinkDataResponse() {
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getAppointmentStatusLU() {
        return appointmentStatusLU;
    }

    public void setAppointmentStatusLU(String appointmentStatusLU) {
        this.appointmentStatusLU = appointmentStatusLU;
    }

    public String getAppointmentStatusDisplay() {
        return appointmentStatusDisplay;
    }

    public void setAppointmentStatusDisplay(String appointmentStatusDisplay) {
        this.appointmentStatusDisplay = appointmentStatusDisplay;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderPhotoURI() {
        return providerPhotoURI;
    }

    public void setProviderPhotoURI(String providerPhotoURI) {
        this.providerPhotoURI = providerPhotoURI;
    }

    @Override public String toString() {
        // The time is printed with Date.toString, so its text depends on the device's default time
        // zone, and null fields print as the text null.
        return "GetQuickLinkDataResponse: {\n  scheduledTime=" + "\"" + getScheduledTime() + "\",\n  appointmentStatusLU=" + "\"" + getAppointmentStatusLU() + "\",\n  appointmentStatusDisplay=" + "\"" + getAppointmentStatusDisplay() + "\",\n  providerName=" + "\"" + getProviderName() + "\",\n  providerPhotoURI=" + "\"" + getProviderPhotoURI() + "\"\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Date is not Parcelable, so it is written as its epoch milliseconds: a time 1000 ms after the
     * epoch goes out as 1000.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a missing scheduled time
        dest.writeLong(this.scheduledTime != null ? this.scheduledTime.getTime() : -1);
        dest.writeString(this.appointmentStatusLU);
        dest.writeString(this.appointmentStatusDisplay);
        dest.writeString(this.providerName);
        dest.writeString(this.providerPhotoURI);
    }

    GetQuickLinkDataResponse(Parcel in) {
        // The long is read first because it was written first, and the four strings follow in the
        // same order they were written.
        long tmpScheduledTime = in.readLong();
        // -1 maps back to null and any other value to a new Date, so a real time exactly 1 ms
        // before the epoch would also come back as null.
        this.scheduledTime = (tmpScheduledTime == -1) ? null : new Date(tmpScheduledTime);
        this.appointmentStatusLU = in.readString();
        this.appointmentStatusDisplay = in.readString();
        this.providerName = in.readString();
        this.providerPhotoURI = in.readString();
    }

    public static final Parcelable.Creator<GetQuickLinkDataResponse> CREATOR = new Parcelable.Creator<GetQuickLinkDataResponse>() {
        public GetQuickLinkDataResponse createFromParcel(Parcel source) {
            return new GetQuickLinkDataResponse(source);
        }

        public GetQuickLinkDataResponse[] newArray(int size) {
            return new GetQuickLinkDataResponse[size];
        }
    };
}
