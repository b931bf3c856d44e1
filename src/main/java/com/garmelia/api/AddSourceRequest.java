package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request body holding one source string. Gson writes it under the key from
 * AddSourceRequestConstants, and it can also be passed as a Parcelable.
 */
public class AddSourceRequest implements Parcelable {
  /**
   * writeString and readString carry null, so a null source round-trips as null.
   */
  @SerializedName(AddSourceRequestConstants.COLUMN_SOURCE)
  private String source;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #AddSourceRequest(Parcel)} constructor.
   */
  public AddSourceRequest() {}

  /**
   * Constructs a new AddSourceRequest object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  AddSourceRequest(Parcel in) {
    // read source value
    source = in.readString();
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<AddSourceRequest> CREATOR = new Creator<AddSourceRequest>() {
    @Override
    public AddSourceRequest createFromParcel(Parcel source) {
      return new AddSourceRequest(source); //using parcelable constructor
    }

    @Override
    public AddSourceRequest[] newArray(int size) {
      return new AddSourceRequest[size];
    }
  };

  /**
   * Gets the value of the {@code source} field.
   *
   * @return the value of this field
   */
  public String getSource() {
    return source;
  }

  /**
   * Sets the value of the {@code source} field.
   *
   * @param source the value to be set
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    // A null source prints as the word null inside the quotes.
    return new StringBuilder()
        .append("AddSourceRequest: {\n")
        .append("  source=\"" + source + "\"\n")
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
    // write source value
    dest.writeString(source);
  }
}
