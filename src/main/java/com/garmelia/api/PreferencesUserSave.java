/*
 * Extends UserSave with a UserPreferences object. Gson maps it under the key in
 * PreferencesUserSaveConstants, and it is parcelled after the superclass's own fields.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PreferencesUserSave extends UserSave implements Parcelable
{
	@SerializedName(PreferencesUserSaveConstants.COLUMN_PREFERENCES)
	private UserPreferences preferences;


    public PreferencesUserSave()
    {

    }

	// Parcel
	PreferencesUserSave(Parcel in)
	{
		// super(in) must come first because writeToParcel writes the UserSave fields before
		// preferences, and the reads have to consume them in that order.
		super(in);
		// Loaded through this class's loader; a null preferences object reads back as null.
		preferences = in.readParcelable(getClass().getClassLoader());
	}

	// Parcel
	public static final Parcelable.Creator<PreferencesUserSave> CREATOR = new Parcelable.Creator<PreferencesUserSave>()
	{
		public PreferencesUserSave createFromParcel(Parcel in)
		{
			return new PreferencesUserSave(in);
		}

		public PreferencesUserSave[] newArray(int size)
		{
			return new PreferencesUserSave[size];
		}
	};

    public UserPreferences getPreferences()
    {
        return preferences;
    }

    public void setPreferences(UserPreferences preferences)
    {
        this.preferences = preferences;
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		return "PreferencesUserSave: " +
			"{\n" +
			"  preferences=" + "\"" + (preferences != null ? preferences.toString() : "null") + "\"\n" +
			"}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeParcelable(preferences, flags);
	}
}
