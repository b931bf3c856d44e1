package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request body holding one token string. It is sent under the key from
 * AppointmentCheckinRequestConstants and can also be passed as a Parcelable.
 */
public class AppointmentCheckinRequest implements Parcelable {
  /**
   * token goes through writeString and readString, so a null token round-trips as null.
   */
  @SerializedName(AppointmentCheckinRequestConstants.COLUMN_TOKEN)
  private String token;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #AppointmentCheckinRequest(Parcel)} constructor.
   */
  public AppointmentCheckinRequest() {}

  /**
   * Constructs a new AppointmentCheckinRequest object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  AppointmentCheckinRequest(Parcel in) {
    // read token value
    token = in.readString();
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<AppointmentCheckinRequest> CREATOR = new Creator<AppointmentCheckinRequest>() {
    @Override
    public AppointmentCheckinRequest createFromParcel(Parcel source) {
      return new AppointmentCheckinRequest(source); //using parcelable constructor
    }

    @Override
    public AppointmentCheckinRequest[] newArray(int size) {
      return new AppointmentCheckinRequest[size];
    }
  };

  /**
   * Gets the value of the {@code token} field.
   *
   * @return the value of this field
   */
  public String getToken() {
    return token;
  }

  /**
   * Sets the value of the {@code token} field.
   *
   * @param token the value to be set
   */
  public void setToken(String token) {
    this.token = token;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    return new StringBuilder()
        .append("AppointmentCheckinRequest: {\n")
        .append("  token=\"" + token + "\"\n")
        .append("}")
        .toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int describeContents() {
    // Returns 0 because the only field is a plain string.
    return 0;
  }

  /**
   * Writes the values of this object to a Parcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // write token value
    dest.writeString(token);
  }
}
