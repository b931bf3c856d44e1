/*
 * Carries a user id and an email, bound by Gson to the keys in UserSaveConstants and sent between
 * Android components as a Parcelable. The int id is written first and the email second, and the
 * Parcel constructor reads them in that order.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserSave implements Parcelable {
    @SerializedName(UserSaveConstants.COLUMN_USERID)
    private int userId;
    @SerializedName(UserSaveConstants.COLUMN_EMAIL)
    private String email;

    /**
     * The no-argument constructor lets Gson create an instance before filling its fields; userId
     * stays 0 until it is set.
     */
    public UserSave(){}

    /**
     * Must mirror writeToParcel: readInt before readString, or the bytes would be read into the
     * wrong field.
     */
    UserSave(Parcel in) {
        userId = in.readInt();
        email= in.readString();
    }

    public static final Creator<UserSave> CREATOR = new Creator<UserSave>() {
        @Override
        public UserSave createFromParcel(Parcel in) {
            return new UserSave(in);
        }

        @Override
        public UserSave[] newArray(int size) {
            return new UserSave[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "UserSave: {\n" +
                "  userId=\"" + userId + "\",\n" +
                "  email=\"" + email + "\"\n" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(email);
    }
}
