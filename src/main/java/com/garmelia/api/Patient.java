/*
 * Holds one patient record that Gson fills from JSON and that Android can pass between components
 * inside a Parcel. Each field carries a @SerializedName key from PatientConstants, so the JSON key
 * and the Java field name can differ, as with caseField and the key "case". The Parcel constructor
 * and writeToParcel work as a pair: writeToParcel writes the fields in one fixed order and the
 * constructor reads them back in that same order, so the two must always be changed together. The
 * nested chart, appointments and cases are written and read by their own Parcelable code, and
 * toString prints every field, nested objects included.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.PatientBase;

import java.util.Arrays;
import java.util.Date;

public class Patient
        extends PatientBase
        implements Parcelable {
    /**
     * As an int, this stays 0 when the JSON has no such key and nothing sets it.
     */
    @SerializedName(PatientConstants.COLUMN_PATIENTID)
    private int patientId;

    @SerializedName(PatientConstants.COLUMN_USERID)
    private int userId;

    @SerializedName(PatientConstants.COLUMN_FIRSTNAME)
    private String firstName;

    @SerializedName(PatientConstants.COLUMN_LASTNAME)
    private String lastName;

    @SerializedName(PatientConstants.COLUMN_DISPLAYNAME)
    private String displayName;

    @SerializedName(PatientConstants.COLUMN_NICKNAME)
    private String nickname;

    @SerializedName(PatientConstants.COLUMN_DISPLAYVALUE)
    private String displayValue;

    /**
     * Kept as an int under its own key, while genderLU is a separate String field with a separate
     * key.
     */
    @SerializedName(PatientConstants.COLUMN_GENDER)
    private int gender;

    @SerializedName(PatientConstants.COLUMN_PROFILEPHOTOURI)
    private String profilePhotoURI;

    @SerializedName(PatientConstants.COLUMN_PROFILEPHOTOCONTENTTYPE)
    private String profilePhotoContentType;

    @SerializedName(PatientConstants.COLUMN_DATEOFBIRTH)
    private Date dateOfBirth;

    @SerializedName(PatientConstants.COLUMN_PHONENUMBER)
    private String phoneNumber;

    @SerializedName(PatientConstants.COLUMN_PRIMARYPHONENUMBER)
    private String primaryPhoneNumber;

    @SerializedName(PatientConstants.COLUMN_SECONDARYPHONENUMBER)
    private String secondaryPhoneNumber;

    @SerializedName(PatientConstants.COLUMN_VERIFICATIONCODE)
    private String verificationCode;

    @SerializedName(PatientConstants.COLUMN_LASTFOURSOCIAL)
    private String lastFourSocial;

    @SerializedName(PatientConstants.COLUMN_GENDERLU)
    private String genderLU;

    /**
     * Kept apart from dateOfBirth. It has its own JSON key and its own slot in the Parcel, and
     * only this date is returned by an overridden getter.
     */
    @SerializedName(PatientConstants.COLUMN_DOB)
    private Date dob;

    @SerializedName(PatientConstants.COLUMN_ADDRESSLINE1)
    private String addressLine1;

    @SerializedName(PatientConstants.COLUMN_ADDRESSLINE2)
    private String addressLine2;

    @SerializedName(PatientConstants.COLUMN_CITY)
    private String city;

    @SerializedName(PatientConstants.COLUMN_REGION)
    private String region;

    @SerializedName(PatientConstants.COLUMN_POSTALCODE)
    private String postalCode;

    @SerializedName(PatientConstants.COLUMN_COUNTRY)
    private String country;

    @SerializedName(PatientConstants.COLUMN_CHART)
    private PatientChart chart;

    @SerializedName(PatientConstants.COLUMN_PREFERREDPHARMACYID)
    private String preferredPharmacyId;

    @SerializedName(PatientConstants.COLUMN_EXTERNALID)
    private String externalId;

    /**
     * A Parcel round trip keeps null and empty apart: a null array comes back as null, and an
     * empty array comes back as a new array of length 0.
     */
    @SerializedName(PatientConstants.COLUMN_APPOINTMENTS)
    private Appointment[] appointments;

    /**
     * Named caseField because case is a Java keyword. The JSON key stays "case" through
     * COLUMN_CASE, and the accessors are getCase and setCase.
     */
    @SerializedName(PatientConstants.COLUMN_CASE)
    private Case[] caseField;


    /**
     * No-argument constructor that leaves every field at null or 0. Gson can build an empty
     * Patient this way before it fills the fields.
     */
    public Patient() {
    }

    /**
     * Package-private, so outside code rebuilds a Patient through CREATOR. A Parcel carries no
     * field names, so the fields must be read in exactly the order writeToParcel wrote them; one
     * slot out of step shifts every later value into the wrong field.
     */
    Patient(Parcel in) {
        patientId = in.readInt();
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        displayName = in.readString();
        nickname = in.readString();
        displayValue = in.readString();
        gender = in.readInt();
        profilePhotoURI = in.readString();
        profilePhotoContentType = in.readString();
        // A date travels as epoch milliseconds in a long, with -1 standing for null. For example,
        // a date of 1000 ms is written as 1000 and rebuilt as new Date(1000), while a null date is
        // written as -1 and read back as null.
        long time = in.readLong();
        dateOfBirth = (time != -1 ? new Date(time) : null);
        phoneNumber = in.readString();
        primaryPhoneNumber = in.readString();
        secondaryPhoneNumber = in.readString();
        verificationCode = in.readString();
        lastFourSocial = in.readString();
        genderLU = in.readString();
        // The same local is reused for the second date, dob, which comes after genderLU in the
        // write order.
        time = in.readLong();
        dob = (time != -1 ? new Date(time) : null);
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        region = in.readString();
        postalCode = in.readString();
        country = in.readString();
        // The class loader lets the Parcel find the class name that writeParcelable stored, and
        // through it PatientChart's CREATOR. A chart written as null comes back as null.
        chart = in.readParcelable(getClass().getClassLoader());
        preferredPharmacyId = in.readString();
        externalId = in.readString();

        // readParcelableArray returns a plain Parcelable[], which cannot be cast to Appointment[]
        // as a whole, so its elements are copied one by one into a new typed array.
        Parcelable[] parceledDataAppointments = in.readParcelableArray(getClass().getClassLoader());
        // If the array was written as null, appointments stays null rather than becoming empty.
        if (parceledDataAppointments != null) {
            // The new array has exactly the parceled length, so an empty parceled array becomes an
            // array of length 0.
            appointments = new Appointment[parceledDataAppointments.length];
            for (int i = 0; i < parceledDataAppointments.length; i++)
                appointments[i] = (Appointment) parceledDataAppointments[i];
        }

        // The same copy step for cases. This read must stay last because it matches the last write
        // in writeToParcel.
        Parcelable[] parceledDataCase = in.readParcelableArray(getClass().getClassLoader());
        if (parceledDataCase != null) {
            caseField = new Case[parceledDataCase.length];
            for (int i = 0; i < parceledDataCase.length; i++)
                caseField[i] = (Case) parceledDataCase[i];
        }
    }

    @Override
    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int value) {
        patientId = value;
    }


    /**
     * The user's ID.
     * @return The user ID.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        userId = value;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        firstName = value;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        lastName = value;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String value) {
        displayName = value;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String value) {
        nickname = value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String value) {
        displayValue = value;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int value) {
        gender = value;
    }

    @Override
    public String getProfilePhotoURI() {
        return profilePhotoURI;
    }

    public void setProfilePhotoURI(String value) {
        profilePhotoURI = value;
    }

    public String getProfilePhotoContentType() {
        return profilePhotoContentType;
    }

    public void setProfilePhotoContentType(String value) {
        profilePhotoContentType = value;
    }

    /**
     * This is not the value behind getDob: the two dates are stored and set separately, so setting
     * one leaves the other unchanged.
     */
    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date value) {
        dateOfBirth = value;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    public String getPrimaryPhoneNumber() {
        return primaryPhoneNumber;
    }

    public void setPrimaryPhoneNumber(String value) {
        primaryPhoneNumber = value;
    }

    @Override
    public String getSecondaryPhoneNumber() {
        return secondaryPhoneNumber;
    }

    public void setSecondaryPhoneNumber(String value) {
        secondaryPhoneNumber = value;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String value) {
        verificationCode = value;
    }

    public String getLastFourSocial() {
        return lastFourSocial;
    }

    public void setLastFourSocial(String value) {
        lastFourSocial = value;
    }

    public String getGenderLU() {
        return genderLU;
    }

    public void setGenderLU(String value) {
        genderLU = value;
    }

    /**
     * Returns dob, not dateOfBirth.
     */
    @Override
    public Date getDob() {
        return dob;
    }

    public void setDob(Date value) {
        dob = value;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String value) {
        addressLine1 = value;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String value) {
        addressLine2 = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        city = value;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String value) {
        region = value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String value) {
        postalCode = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        country = value;
    }

    @Override
    public PatientChart getChart() {
        return chart;
    }

    public void setChart(PatientChart value) {
        chart = value;
    }

    public String getPreferredPharmacyId() {
        return preferredPharmacyId;
    }

    public void setPreferredPharmacyId(String value) {
        preferredPharmacyId = value;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String value) {
        externalId = value;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made to its elements show in this
     * Patient.
     */
    public Appointment[] getAppointments() {
        return appointments;
    }

    public void setAppointments(Appointment[] value) {
        appointments = value;
    }

    /**
     * Returns caseField under the name getCase and implements a supertype method.
     */
    @Override
    public Case[] getCase() {
        return caseField;
    }

    public void setCase(Case[] value) {
        caseField = value;
    }

    /**
     * Prints each field on its own line inside quotes. chart is expanded through its own toString,
     * and each array goes through Arrays.deepToString, which prints a bracketed list of element
     * strings; null members print as null.
     */
    @Override
    public String toString() {
        return "" +
               "Patient: {\n" +
               "  patientId=\"" + patientId + "\",\n" +
               "  userId=\"" + userId + "\",\n" +
               "  firstName=\"" + firstName + "\",\n" +
               "  lastName=\"" + lastName + "\",\n" +
               "  displayName=\"" + displayName + "\",\n" +
               "  nickname=\"" + nickname + "\",\n" +
               "  displayValue=\"" + displayValue + "\",\n" +
               "  gender=\"" + gender + "\",\n" +
               "  profilePhotoURI=\"" + profilePhotoURI + "\",\n" +
               "  profilePhotoContentType=\"" + profilePhotoContentType + "\",\n" +
               "  dateOfBirth=\"" + dateOfBirth + "\",\n" +
               "  phoneNumber=\"" + phoneNumber + "\",\n" +
               "  primaryPhoneNumber=\"" + primaryPhoneNumber + "\",\n" +
               "  secondaryPhoneNumber=\"" + secondaryPhoneNumber + "\",\n" +
               "  verificationCode=\"" + verificationCode + "\",\n" +
               "  lastFourSocial=\"" + lastFourSocial + "\",\n" +
               "  genderLU=\"" + genderLU + "\",\n" +
               "  dob=\"" + dob + "\",\n" +
               "  addressLine1=\"" + addressLine1 + "\",\n" +
               "  addressLine2=\"" + addressLine2 + "\",\n" +
               "  city=\"" + city + "\",\n" +
               "  region=\"" + region + "\",\n" +
               "  postalCode=\"" + postalCode + "\",\n" +
               "  country=\"" + country + "\",\n" +
               "  chart=\"" + (chart != null ? chart.toString() : "null") + "\",\n" +
               "  preferredPharmacyId=\"" + preferredPharmacyId + "\",\n" +
               "  externalId=\"" + externalId + "\",\n" +
               "  appointments=\"" + (appointments != null ? Arrays.deepToString(appointments) : "null") + "\",\n" +
               "  caseField=\"" + (caseField != null ? Arrays.deepToString(caseField) : "null") + "\"\n" +
               "}";
    }

    /**
     * Android finds this public static field by name to rebuild Patient objects. createFromParcel
     * passes the Parcel to the package-private constructor, and newArray makes a typed array of
     * the requested size.
     */
    public static final Parcelable.Creator<Patient> CREATOR = new Parcelable.Creator<Patient>() {
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, so no special content flags are reported for this object.
        return 0;
    }

    /**
     * Writes the fields in the one order the Parcel constructor reads them. The flags are passed
     * on so the nested chart and arrays are written under the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(patientId);
        dest.writeInt(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(displayName);
        dest.writeString(nickname);
        dest.writeString(displayValue);
        dest.writeInt(gender);
        dest.writeString(profilePhotoURI);
        dest.writeString(profilePhotoContentType);
        // A null date is written as -1, the value the constructor turns back into null.
        dest.writeLong(dateOfBirth != null ? dateOfBirth.getTime() : -1);
        dest.writeString(phoneNumber);
        dest.writeString(primaryPhoneNumber);
        dest.writeString(secondaryPhoneNumber);
        dest.writeString(verificationCode);
        dest.writeString(lastFourSocial);
        dest.writeString(genderLU);
        dest.writeLong(dob != null ? dob.getTime() : -1);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(postalCode);
        dest.writeString(country);
        // writeParcelable also records the class name, which is why the reading side needs a class
        // loader.
        dest.writeParcelable(chart, flags);
        dest.writeString(preferredPharmacyId);
        dest.writeString(externalId);
        // The two arrays go last and in this order, appointments then caseField, because the
        // constructor reads them that way.
        dest.writeParcelableArray(appointments, flags);
        dest.writeParcelableArray(caseField, flags);
    }
}
