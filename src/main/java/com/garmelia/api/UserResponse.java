/*
 * Wraps the single User that account calls such as verify, resetPassword and updateUser return.
 * Gson fills it and it travels as a Parcelable. Only the user is written to the Parcel, as a
 * nested Parcelable; no state from Response is written or read.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

/**
 * Response wrapper holding one User, read from JSON under the key "user".
 */
public class UserResponse
        extends Response
        implements Parcelable {
    @SerializedName(UserResponseConstants.COLUMN_USER)
    private User user;


    public UserResponse() {
    }

    UserResponse(Parcel in) {
        // The user was written by writeParcelable, so a null user reads back as null. The
        // ClassLoader lets Android find the User class.
        user = in.readParcelable(getClass().getClassLoader());
    }

    public User getUser() {
        return user;
    }

    public void setUser(User value) {
        user = value;
    }

    @Override
    public String toString() {
        return "" +
               "UserResponse: {\n" +
               "  user=\"" + (user != null ? user.toString() : "null") + "\"\n" +
               "}";
    }

    public static final Parcelable.Creator<UserResponse> CREATOR = new Parcelable.Creator<UserResponse>() {
        public UserResponse createFromParcel(Parcel in) {
            return new UserResponse(in);
        }

        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the user is written. After a round trip, any fields set in Response keep their
        // defaults.
        dest.writeParcelable(user, flags);
    }
}
