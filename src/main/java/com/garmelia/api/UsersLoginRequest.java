/*
 * Holds the email and password that ApiManager.usersLogin sends as the login request body. Gson
 * serialises the two fields under the email key from UserConstants and the password key from
 * PasswordUserSaveConstants. The Parcel constructor and writeToParcel keep the same order: email
 * first, then password.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login call: the user's email and password.
 */
public class UsersLoginRequest implements Parcelable {
    /**
     * The JSON keys are borrowed from the user and password-save constants, so they change
     * whenever those constants change.
     */
    @SerializedName(UserConstants.COLUMN_EMAIL)
    private String email;
    @SerializedName(PasswordUserSaveConstants.COLUMN_PASSWORD)
    private String password;

    public UsersLoginRequest(){}

    /**
     * ApiManager builds the request through this constructor. Neither argument is checked, so a
     * null is sent as given.
     */
    public UsersLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Read in the order writeToParcel wrote: email, then password.
     */
    UsersLoginRequest(Parcel in) {
        email = in.readString();
        password = in.readString();
    }

    public static final Creator<UsersLoginRequest> CREATOR = new Creator<UsersLoginRequest>() {
        @Override
        public UsersLoginRequest createFromParcel(Parcel in) {
            return new UsersLoginRequest(in);
        }

        @Override
        public UsersLoginRequest[] newArray(int size) {
            return new UsersLoginRequest[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The password is not printed.
     */
    @Override
    public String toString() {
        return "UsersLoginRequest: {\n" +
                "  email=\"" + email + "\"\n" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
    }
}
