/*
 * Holds one case record that gson fills from JSON using the key names in CaseConstants, and that
 * Android can pass between components as a Parcelable. Ids, a name, a status value, two dates, a
 * limits object, three flags, a message array, a provider array and an appointment are kept in
 * private fields behind plain getters and setters. A Parcel holds no field names, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order. CREATOR is the entry point
 * Android uses to rebuild instances through that constructor. toString renders every field,
 * expanding nested objects and arrays.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.CaseBase;

import java.util.Arrays;
import java.util.Date;

/* Self-contained model for a `Case` object.  Mapped to and from JSON by gson.

 Inherits from `CaseBase`
 */

public class Case extends CaseBase implements Parcelable {

    /**
     * Each field's JSON key comes from CaseConstants rather than the Java name, so renaming a
     * field leaves the wire format unchanged, while changing a constant alters it.
     */
    @SerializedName(CaseConstants.COLUMN_CASEID)
    private int caseId;

    @SerializedName(CaseConstants.COLUMN_PROVIDERID)
    private int providerId;

    @SerializedName(CaseConstants.COLUMN_PATIENTID)
    private int patientId;

    @SerializedName(CaseConstants.COLUMN_NAME)
    private String name;

    @SerializedName(CaseConstants.COLUMN_CASESTATUSLU)
    private int caseStatusLU;

    @SerializedName(CaseConstants.COLUMN_CASEDATE)
    private Date caseDate;

    @SerializedName(CaseConstants.COLUMN_NEXTRESPONSEDEADLINE)
    private Date nextResponseDeadline;

    @SerializedName(CaseConstants.COLUMN_LIMITNEWREQUESTS)
    private LimitNewRequests limitNewRequests;

    @SerializedName(CaseConstants.COLUMN_DISMISSED)
    private boolean dismissed;

    @SerializedName(CaseConstants.COLUMN_FLAGGED)
    private boolean flagged;

    @SerializedName(CaseConstants.COLUMN_DISPLAYNAME)
    private String displayName;

    @SerializedName(CaseConstants.COLUMN_ATTACHNEWREQUESTS)
    private boolean attachNewRequests;

    /**
     * Stays null when gson finds no message key; the parcel code keeps a null array and an empty
     * array distinct.
     */
    @SerializedName(CaseConstants.COLUMN_MESSAGE)
    private CaseMessage[] message;   /* Array */

    @SerializedName(CaseConstants.COLUMN_PROVIDER)
    private Provider[] provider;   /* Array */

    @SerializedName(CaseConstants.COLUMN_APPOINTMENT)
    private Appointment appointment;



    /**
     * No-argument constructor for gson and for callers that fill the object through setters; every
     * field starts at its Java default of 0, false or null.
     */
    public Case() {
    }



    /* Setters and Getters */

    public int getCaseId() {

        return this.caseId;
    }

    public void setCaseId(int value) {

        this.caseId = value;
    }

    @Override
    public int getProviderId() {

        return this.providerId;
    }

    public void setProviderId(int value) {

        this.providerId = value;
    }

    public int getPatientId() {

        return this.patientId;
    }

    public void setPatientId(int value) {

        this.patientId = value;
    }

    public String getName() {

        return this.name;
    }

    public void setName(String value) {

        this.name = value;
    }

    @Override
    public int getCaseStatusLU() {

        return this.caseStatusLU;
    }

    public void setCaseStatusLU(int value) {

        this.caseStatusLU = value;
    }

    public Date getCaseDate() {

        return this.caseDate;
    }

    public void setCaseDate(Date value) {

        this.caseDate = value;
    }

    public Date getNextResponseDeadline() {

        return this.nextResponseDeadline;
    }

    public void setNextResponseDeadline(Date value) {

        this.nextResponseDeadline = value;
    }

    public LimitNewRequests getLimitNewRequests() {

        return this.limitNewRequests;
    }

    public void setLimitNewRequests(LimitNewRequests value) {

        this.limitNewRequests = value;
    }

    public boolean getDismissed() {

        return this.dismissed;
    }

    public void setDismissed(boolean value) {

        this.dismissed = value;
    }

    public boolean getFlagged() {

        return this.flagged;
    }

    public void setFlagged(boolean value) {

        this.flagged = value;
    }

    public String getDisplayName() {

        return this.displayName;
    }

    public void setDisplayName(String value) {

        this.displayName = value;
    }

    public boolean getAttachNewRequests() {

        return this.attachNewRequests;
    }

    public void setAttachNewRequests(boolean value) {

        this.attachNewRequests = value;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes to its
     * elements show up in this object.
     */
    @Override
    public CaseMessage[] getMessage() {

        return this.message;
    }

    public void setMessage(CaseMessage[] value) {

        this.message = value;
    }

    @Override
    public Provider[] getProvider() {

        return this.provider;
    }

    public void setProvider(Provider[] value) {

        this.provider = value;
    }

    public Appointment getAppointment() {

        return this.appointment;
    }

    public void setAppointment(Appointment value) {

        this.appointment = value;
    }


    @Override
    public String toString() {

        // Every value is wrapped in quotes whatever its type, so caseId 7 prints as caseId="7";
        // the result reads like JSON but is not valid JSON.
        StringBuilder sb = new StringBuilder("Case: {");
        sb.append("\n  caseId=\"").append(caseId).append("\"");
        sb.append(",\n  providerId=\"").append(providerId).append("\"");
        sb.append(",\n  patientId=\"").append(patientId).append("\"");
        sb.append(",\n  name=\"").append(name).append("\"");
        sb.append(",\n  caseStatusLU=\"").append(caseStatusLU).append("\"");
        sb.append(",\n  caseDate=\"").append(caseDate).append("\"");
        sb.append(",\n  nextResponseDeadline=\"").append(nextResponseDeadline).append("\"");
        // A null nested object prints as the text null instead of having toString called on it,
        // which avoids a NullPointerException.
        sb.append(",\n  limitNewRequests=\"").append(limitNewRequests != null ? limitNewRequests.toString() : "null").append("\"");
        sb.append(",\n  dismissed=\"").append(dismissed).append("\"");
        sb.append(",\n  flagged=\"").append(flagged).append("\"");
        sb.append(",\n  displayName=\"").append(displayName).append("\"");
        sb.append(",\n  attachNewRequests=\"").append(attachNewRequests).append("\"");
        // Arrays.deepToString prints each element through its own toString, so a two-message array
        // shows as [CaseMessage: {...}, CaseMessage: {...}] rather than an array identity hash.
        sb.append(",\n  message=\"").append(message != null ? Arrays.deepToString(message) : "null").append("\"");
        sb.append(",\n  provider=\"").append(provider != null ? Arrays.deepToString(provider) : "null").append("\"");
        sb.append(",\n  appointment=\"").append(appointment != null ? appointment.toString() : "null").append("\"");
        sb.append("\n}");

        return sb.toString();
    }

    /* Android Parcelable Implementation */

    public static final Parcelable.Creator<Case> CREATOR = new Parcelable.Creator<Case>() {
        // Android calls this to rebuild a Case from a parcel; it hands the work to the
        // package-private Parcel constructor.
        @Override
        public Case createFromParcel(Parcel in) {
            return new Case(in);
        }

        @Override
        public Case[] newArray(int size) {
            // Allocates a typed array of the requested size for Android to fill when a Case[] is
            // unparcelled; its elements start as null.
            return new Case[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong data.
     */
    Case(Parcel in) {

        caseId = in.readInt();
        providerId = in.readInt();
        patientId = in.readInt();
        name = in.readString();
        caseStatusLU = in.readInt();
        // Dates travel as epoch milliseconds, with -1 standing for null; a stored value of 1000
        // becomes new Date(1000), one second after the epoch.
        long caseDate_date = in.readLong();
        caseDate = caseDate_date != -1 ? new Date(caseDate_date) : null;
        long nextResponseDeadline_date = in.readLong();
        nextResponseDeadline = nextResponseDeadline_date != -1 ? new Date(nextResponseDeadline_date) : null;
        // The class loader of Case is passed so Android can locate the nested class named in the
        // parcel and its CREATOR.
        limitNewRequests = (LimitNewRequests) in.readParcelable(getClass().getClassLoader());
        // Booleans were written as 1 or 0, and any value other than 1 reads back as false.
        dismissed = in.readInt() == 1;
        flagged = in.readInt() == 1;
        displayName = in.readString();
        attachNewRequests = in.readInt() == 1;

        // readParcelableArray returns Parcelable[], which cannot be cast to CaseMessage[] as a
        // whole, so each element is cast and copied into a new typed array of the same length. A
        // null array stays null, and a zero-length one becomes an empty CaseMessage[].
        Parcelable[] message_array = in.readParcelableArray(getClass().getClassLoader());
        if(message_array != null) {
            message = new CaseMessage[message_array.length];
            for(int message_idx=0; message_idx < message_array.length; ++message_idx) {
                message[message_idx] = (CaseMessage) message_array[message_idx];
            }
        }

        Parcelable[] provider_array = in.readParcelableArray(getClass().getClassLoader());
        if(provider_array != null) {
            provider = new Provider[provider_array.length];
            for(int provider_idx=0; provider_idx < provider_array.length; ++provider_idx) {
                provider[provider_idx] = (Provider) provider_array[provider_idx];
            }
        }
        appointment = (Appointment) in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields is a file descriptor needing special
        // handling.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, and passes flags on
     * unchanged to the nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(caseId);
        dest.writeInt(providerId);
        dest.writeInt(patientId);
        dest.writeString(name);
        dest.writeInt(caseStatusLU);
        // A null date is written as -1 so that the reader can restore null.
        dest.writeLong(caseDate != null ? caseDate.getTime() : -1);
        dest.writeLong(nextResponseDeadline != null ? nextResponseDeadline.getTime() : -1);
        dest.writeParcelable(limitNewRequests, flags);
        dest.writeInt(dismissed ? 1 : 0);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeString(displayName);
        dest.writeInt(attachNewRequests ? 1 : 0);
        // writeParcelableArray records the array length or a null marker before the elements,
        // which lets readParcelableArray return null or an array of that length.
        dest.writeParcelableArray(message, flags);
        dest.writeParcelableArray(provider, flags);
        dest.writeParcelable(appointment, flags);
    }

}
