/*
 * Holds a user's language and PIN, filled by Gson from the JSON keys named in
 * UserPreferencesConstants and passed between Android components as a Parcelable. writeToParcel
 * writes the two strings, and the Parcel constructor reads them back in the same order.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPreferences implements Parcelable {
    @SerializedName(UserPreferencesConstants.COLUMN_LANGUAGE)
    private String language;
    @SerializedName(UserPreferencesConstants.COLUMN_PIN)
    private String pin;

    public UserPreferences(){}

    /**
     * Reads language then pin; swapping the order here or in writeToParcel would put each value
     * into the other field.
     */
    UserPreferences(Parcel in) {
        language= in.readString();
        pin=in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<UserPreferences> CREATOR = new Creator<UserPreferences>() {
        @Override
        public UserPreferences createFromParcel(Parcel in) {
            return new UserPreferences(in);
        }

        @Override
        public UserPreferences[] newArray(int size) {
            return new UserPreferences[size];
        }
    };

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "UserPreferences: {\n" +
                "  language=\"" + language + "\",\n" +
                "  pin=\"" + pin + "\"\n" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(pin);
    }
}
