package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.AnswerOptionBase;

/**
 * Data class that stores answer options.
 */
public class AnswerOption extends AnswerOptionBase implements Parcelable {
  /**
   * Fields are parceled in the order patientText, value, reported. The Parcel constructor must
   * read them in that same order.
   */
  @SerializedName(AnswerOptionConstants.COLUMN_PATIENTTEXT)
  private String patientText;
  /**
   * An int, so it stays 0 when the JSON omits the key.
   */
  @SerializedName(AnswerOptionConstants.COLUMN_VALUE)
  private int value;
  /**
   * Holds whatever JSON value Gson maps to Object. writeToParcel passes it to writeValue, which
   * throws for types Parcel cannot marshal.
   */
  @SerializedName(AnswerOptionConstants.COLUMN_REPORTED)
  private Object reported;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #AnswerOption(Parcel)} constructor.
   */
  public AnswerOption() {}

  /**
   * Constructs a new AnswerOption object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  AnswerOption(Parcel in) {
    // read patientText value
    patientText = in.readString();
    // read value value
    value = in.readInt();
    // read reported value
    reported = in.readValue(this.getClass().getClassLoader());
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<AnswerOption> CREATOR = new Creator<AnswerOption>() {
    @Override
    public AnswerOption createFromParcel(Parcel source) {
      return new AnswerOption(source); //using parcelable constructor
    }

    @Override
    public AnswerOption[] newArray(int size) {
      return new AnswerOption[size];
    }
  };

  /**
   * Gets the value of the {@code patientText} field.
   *
   * @return the value of this field
   */
  public String getPatientText() {
    return patientText;
  }

  /**
   * Sets the value of the {@code patientText} field.
   *
   * @param patientText the value to be set
   */
  public void setPatientText(String patientText) {
    this.patientText = patientText;
  }

  /**
   * Gets the value of the {@code value} field.
   *
   * @return the value of this field
   */
  public int getValue() {
    return value;
  }

  /**
   * Sets the value of the {@code value} field.
   *
   * @param value the value to be set
   */
  public void setValue(int value) {
    this.value = value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getReported() {
    return reported;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setReported(Object reported) {
    this.reported = reported;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    // Null fields print as the word null inside the quotes.
    return new StringBuilder()
        .append("AnswerOption: {\n")
        .append("  patientText=\"" + patientText + "\",\n")
        .append("  value=\"" + value + "\",\n")
        .append("  reported=\"" + reported + "\"\n")
        .append("}")
        .toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the values of this object to a Parcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // write patientText value
    dest.writeString(patientText);
    // write value value
    dest.writeInt(value);
    // write reported value
    dest.writeValue(reported);
  }
}
