/*
 * Models a user account as Gson parses it from the server and carries it between Android
 * components as a Parcelable. Gson fills the fields by the UserConstants keys through the
 * no-argument constructor. The Parcel constructor and writeToParcel read and write the same twelve
 * fields in one fixed order. Two fields need more than a plain string or int in the Parcel:
 * permissions is written as an untyped value, and preferences is written as a nested Parcelable.
 * UserResponse nests this class in its own Parcel.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.UserBase;

import static com.garmelia.api.UserConstants.*;

/**
 * A user account: names, email, preferences and, after a verification, the reset token. Only the
 * fields declared here are parcelled; no BaseObject state is written or read.
 */
public class User extends UserBase implements Parcelable {

    /**
     * userId and the other ints default to 0 when the JSON has no such key.
     */
    @SerializedName(COLUMN_USERID)
    private int userId;

    @SerializedName(COLUMN_FIRSTNAME)
    private String firstName;

    @SerializedName(COLUMN_LASTNAME)
    private String lastName;

    @SerializedName(COLUMN_DISPLAYNAME)
    private String displayName;

    @SerializedName(COLUMN_NICKNAME)
    private String nickname;

    @SerializedName(COLUMN_TYPE)
    private int type;

    @SerializedName(COLUMN_FAILEDLOGINATTEMPTS)
    private int failedLoginAttempts;

    @SerializedName(COLUMN_EMAIL)
    private String email;

    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds, such as a map, a list, a
     * string, a number or a boolean. Parcel.writeValue can write those types.
     */
    @SerializedName(COLUMN_PERMISSIONS)
    private Object permissions;

    /**
     * A nested Parcelable, so a null value and a full object both survive the round trip.
     */
    @SerializedName(COLUMN_PREFERENCES)
    private UserPreferences preferences;

    @SerializedName(COLUMN_TOKEN)
    private String token;

    @SerializedName(COLUMN_PROFILEPHOTOURI)
    private String profilePhotoURI;

    public User() {

    }

    /**
     * The order must mirror writeToParcel field for field. readValue and readParcelable take this
     * class's ClassLoader so that they can find the classes named in the Parcel, such as
     * UserPreferences.
     */
    User(Parcel in) {
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        displayName = in.readString();
        nickname = in.readString();
        type = in.readInt();
        failedLoginAttempts = in.readInt();
        email = in.readString();
        // readValue rebuilds the value from the type tag that writeValue stored. A map therefore
        // comes back as a HashMap rather than the map type Gson produced.
        permissions = in.readValue(getClass().getClassLoader());
        // writeParcelable stores the class name before the contents, and stores a null marker for
        // null, which reads back as null.
        preferences = in.readParcelable(getClass().getClassLoader());
        token = in.readString();
        profilePhotoURI = in.readString();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFailedLoginAttempts() {
        return failedLoginAttempts;
    }

    public void setFailedLoginAttempts(int failedLoginAttempts) {
        this.failedLoginAttempts = failedLoginAttempts;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getPermissions() {
        return permissions;
    }

    public void setPermissions(Object permissions) {
        this.permissions = permissions;
    }

    @Override
    public UserPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(UserPreferences preferences) {
        this.preferences = preferences;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProfilePhotoURI() {
        return profilePhotoURI;
    }

    public void setProfilePhotoURI(String profilePhotoURI) {
        this.profilePhotoURI = profilePhotoURI;
    }

    @Override
    public String toString() {
        // Lists all twelve fields. Nested preferences are printed through their own toString.
        return "User: {" +
                "\n  userId=\"" + userId + "\"," +
                "\n  firstName=\"" + firstName + "\"," +
                "\n  lastName=\"" + lastName + "\"," +
                "\n  displayName=\"" + displayName + "\"," +
                "\n  nickname=\"" + nickname + "\"," +
                "\n  type=\"" + type + "\"," +
                "\n  failedLoginAttempts=\"" + failedLoginAttempts + "\"," +
                "\n  email=\"" + email + "\"," +
                "\n  permissions=\"" + permissions + "\"," +
                "\n  preferences=\"" + (preferences != null ? preferences.toString() : "null") + "\"," +
                "\n  token=\"" + token + "\"," +
                "\n  profilePhotoURI=\"" + profilePhotoURI + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor. The int fields sit first, sixth
        // and seventh, and permissions and preferences come after email.
        dest.writeInt(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(displayName);
        dest.writeString(nickname);
        dest.writeInt(type);
        dest.writeInt(failedLoginAttempts);
        dest.writeString(email);
        // writeValue records a type tag and then the value. A value of a type Parcel does not know
        // makes this call throw.
        dest.writeValue(permissions);
        // The flags are passed on so that preferences is written under the same conditions as this
        // object.
        dest.writeParcelable(preferences, flags);
        dest.writeString(token);
        dest.writeString(profilePhotoURI);
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a User, including when
     * UserResponse reads one back.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
