/*
 * Holds a patient's identity, contact details, date of birth, photo URI and chart as one value
 * object that Gson maps to and from JSON using the key names in PatientSaveConstants, and that
 * Android can pass between components as a Parcelable. The Parcel constructor and writeToParcel
 * must handle the fields in the same order: one int, seven strings, then the chart as a nested
 * Parcelable. CREATOR is what Android uses to rebuild instances from a Parcel, and it delegates to
 * that constructor.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PatientSave implements Parcelable
{
	@SerializedName(PatientSaveConstants.COLUMN_PATIENTID)
	private int patientId;

	@SerializedName(PatientSaveConstants.COLUMN_FIRSTNAME)
	private String firstName;

	@SerializedName(PatientSaveConstants.COLUMN_LASTNAME)
	private String lastName;

	@SerializedName(PatientSaveConstants.COLUMN_NICKNAME)
	private String nickname;

	@SerializedName(PatientSaveConstants.COLUMN_PHONENUMBER)
	private String phoneNumber;

	@SerializedName(PatientSaveConstants.COLUMN_SECONDARYPHONENUMBER)
	private String secondaryPhoneNumber;

	@SerializedName(PatientSaveConstants.COLUMN_DOB)
	private String dob;

	@SerializedName(PatientSaveConstants.COLUMN_PROFILEPHOTOURI)
	private String profilePhotoURI;

	@SerializedName(PatientSaveConstants.COLUMN_CHART)
	private PatientChart chart;


    /**
     * Leaves every field at its default (0 or null) until Gson or the setters fill them in.
     */
    public PatientSave()
    {

    }

	// Parcel
	PatientSave(Parcel in)
	{
		// Reads must mirror writeToParcel exactly; reordering or adding a field on only one side
		// shifts every later read and corrupts the object.
		patientId = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		nickname = in.readString();
		phoneNumber = in.readString();
		secondaryPhoneNumber = in.readString();
		dob = in.readString();
		profilePhotoURI = in.readString();
		// The chart is rebuilt as whatever Parcelable class was written, loaded through this
		// class's loader; a null chart written by writeParcelable reads back as null.
		chart = in.readParcelable(getClass().getClassLoader());
	}

	// Parcel
	public static final Parcelable.Creator<PatientSave> CREATOR = new Parcelable.Creator<PatientSave>()
	{
		public PatientSave createFromParcel(Parcel in)
		{
			return new PatientSave(in);
		}

		public PatientSave[] newArray(int size)
		{
			return new PatientSave[size];
		}
	};

    public int getPatientId()
    {
        return patientId;
    }

    public void setPatientId(int patientId)
    {
        this.patientId = patientId;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getSecondaryPhoneNumber()
    {
        return secondaryPhoneNumber;
    }

    public void setSecondaryPhoneNumber(String secondaryPhoneNumber)
    {
        this.secondaryPhoneNumber = secondaryPhoneNumber;
    }

    /**
     * Date of birth is kept as an unparsed string, and no format is checked here.
     */
    public String getDob()
    {
        return dob;
    }

    public void setDob(String dob)
    {
        this.dob = dob;
    }

    public String getProfilePhotoURI()
    {
        return profilePhotoURI;
    }

    public void setProfilePhotoURI(String profilePhotoURI)
    {
        this.profilePhotoURI = profilePhotoURI;
    }

    public PatientChart getChart()
    {
        return chart;
    }

    public void setChart(PatientChart chart)
    {
        this.chart = chart;
    }

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		// The nested chart is printed through its own toString, and null string fields print as
		// the word null inside the quotes.
		return "PatientSave: " +
			"{\n" +
			"  patientId=" + "\"" + patientId + "\",\n" +
			"  firstName=" + "\"" + firstName + "\",\n" +
			"  lastName=" + "\"" + lastName + "\",\n" +
			"  nickname=" + "\"" + nickname + "\",\n" +
			"  phoneNumber=" + "\"" + phoneNumber + "\",\n" +
			"  secondaryPhoneNumber=" + "\"" + secondaryPhoneNumber + "\",\n" +
			"  dob=" + "\"" + dob + "\",\n" +
			"  profilePhotoURI=" + "\"" + profilePhotoURI + "\",\n" +
			"  chart=" + "\"" + (chart != null ? chart.toString() : "null") + "\"\n" +
			"}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(patientId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nickname);
		dest.writeString(phoneNumber);
		dest.writeString(secondaryPhoneNumber);
		dest.writeString(dob);
		dest.writeString(profilePhotoURI);
		dest.writeParcelable(chart, flags);
	}
}
