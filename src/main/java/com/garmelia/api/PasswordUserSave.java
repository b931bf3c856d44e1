/*
 * Extends UserSave with password and confirmation strings, which Gson maps to the keys in
 * PasswordUserSaveConstants. Its parcel code hands UserSave's part to the parent on both sides
 * first, so UserSave's constructor must read exactly what UserSave.writeToParcel writes.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Adds password and confirmation to UserSave. Its parcel layout is UserSave's fields followed by
 * password and confirmation.
 */
public class PasswordUserSave extends UserSave implements Parcelable
{
	@SerializedName(PasswordUserSaveConstants.COLUMN_PASSWORD)
	private String password;

	@SerializedName(PasswordUserSaveConstants.COLUMN_CONFIRMATION)
	private String confirmation;


    /**
     * Callers create an empty body and set the email, password and confirmation before sending it.
     */
    public PasswordUserSave()
    {

    }

	// Parcel
	PasswordUserSave(Parcel in)
	{
		// The parent's fields come first in the parcel, so they must be read before the two
		// passwords.
		super(in);
		password = in.readString();
		confirmation = in.readString();
	}

	// Parcel
	public static final Parcelable.Creator<PasswordUserSave> CREATOR = new Parcelable.Creator<PasswordUserSave>()
	{
		public PasswordUserSave createFromParcel(Parcel in)
		{
			return new PasswordUserSave(in);
		}

		public PasswordUserSave[] newArray(int size)
		{
			return new PasswordUserSave[size];
		}
	};

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getConfirmation()
    {
        return confirmation;
    }

    public void setConfirmation(String confirmation)
    {
        this.confirmation = confirmation;
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Prints only the inherited email; the passwords are not printed.
	 */
	@Override
	public String toString()
	{
		return "PasswordUserSave: " +
			"{\n" +
			"  email=" + "\"" + getEmail() + "\"\n" +
			"}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The parent writes first, then password and then confirmation, which matches the
		// constructor's three steps.
		super.writeToParcel(dest, flags);
		dest.writeString(password);
		dest.writeString(confirmation);
	}
}
