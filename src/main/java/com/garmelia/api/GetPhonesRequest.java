/*
 * Holds the details that identify a patient, as five strings that Gson maps to the keys named in
 * GetPhonesRequestConstants. The same five strings travel through Android parcels: writeToParcel
 * writes them, and the Parcel constructor, reached through CREATOR, reads them in the same order.
 * The getphones call can leave verificationCode null, because nothing here requires it to be set.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies a patient for getphones and verify: names, date of birth as "yyyy-MM-dd", the last
 * four digits of the social security number and, for verify, the SMS code.
 */
public class GetPhonesRequest implements Parcelable {

    @SerializedName(GetPhonesRequestConstants.COLUMN_FIRSTNAME)
    private String firstName;

    @SerializedName(GetPhonesRequestConstants.COLUMN_LASTNAME)
    private String lastName;

    @SerializedName(GetPhonesRequestConstants.COLUMN_DOB)
    private String dob;

    /**
     * A string, not a number, so any leading zeros in the four digits are kept.
     */
    @SerializedName(GetPhonesRequestConstants.COLUMN_LASTFOURSOCIAL)
    private String lastFourSocial;

    @SerializedName(GetPhonesRequestConstants.COLUMN_VERIFICATIONCODE)
    private String verificationCode;

    /**
     * Callers start from this empty request and set the fields they need before sending it.
     */
    public GetPhonesRequest() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getLastFourSocial() {
        return lastFourSocial;
    }

    public void setLastFourSocial(String lastFourSocial) {
        this.lastFourSocial = lastFourSocial;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Prints all five fields in quotes, including the social security digits and the verification
     * code, and prints a null field as the word null.
     */
    @Override public String toString() {
        return "GetPhonesRequest: {\n  firstName=" + "\"" + getFirstName() + "\",\n  lastName=" + "\"" + getLastName() + "\",\n  dob=" + "\"" + getDob() + "\",\n  lastFourSocial=" + "\"" + getLastFourSocial() + "\",\n  verificationCode=" + "\"" + getVerificationCode() + "\"\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes first name, last name, dob, last four social, verification code, the order that the
     * Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.dob);
        dest.writeString(this.lastFourSocial);
        dest.writeString(this.verificationCode);
    }

    /**
     * Each readString must take the value written at the same position, so this order has to stay
     * in step with writeToParcel.
     */
    GetPhonesRequest(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.dob = in.readString();
        this.lastFourSocial = in.readString();
        this.verificationCode = in.readString();
    }

    /**
     * Android finds this field by name when it rebuilds a GetPhonesRequest from a parcel.
     */
    public static final Parcelable.Creator<GetPhonesRequest> CREATOR = new Parcelable.Creator<GetPhonesRequest>() {
        public GetPhonesRequest createFromParcel(Parcel source) {
            return new GetPhonesRequest(source);
        }

        public GetPhonesRequest[] newArray(int size) {
            return new GetPhonesRequest[size];
        }
    };
}
