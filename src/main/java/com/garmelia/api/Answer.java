package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.AnswerBase;

import java.util.Arrays;

/**
 * Gson-mapped answer data that is also Parcelable. Fields are parceled in declaration order, and
 * the Parcel constructor must read them in that same order because the parcel carries no field
 * names.
 */
public class Answer extends AnswerBase implements Parcelable {
  @SerializedName(AnswerConstants.COLUMN_ANSWERTYPE)
  private String answerType;
  @SerializedName(AnswerConstants.COLUMN_UICONTROLTYPE)
  private String UIControlType;
  /**
   * min, max and value are ints, so they stay 0 when the key is absent. That cannot be told apart
   * from an explicit 0.
   */
  @SerializedName(AnswerConstants.COLUMN_MIN)
  private int min;
  @SerializedName(AnswerConstants.COLUMN_MAX)
  private int max;
  @SerializedName(AnswerConstants.COLUMN_VALUE)
  private int value;
  /**
   * Typed Object, so it holds whatever JSON value Gson maps here. It is parceled with writeValue,
   * which throws when given a type Parcel cannot marshal.
   */
  @SerializedName(AnswerConstants.COLUMN_REPORTED)
  private Object reported;
  /**
   * C-style array syntax, the same type as AnswerOption[].
   */
  @SerializedName(AnswerConstants.COLUMN_OPTIONS)
  private AnswerOption options[];
  @SerializedName(AnswerConstants.COLUMN_VALIDATIONERROR)
  private String validationError;
  @SerializedName(AnswerConstants.COLUMN_MEDIA)
  private String media;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #Answer(Parcel)} constructor.
   */
  public Answer() {}

  /**
   * Constructs a new Answer object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  Answer(Parcel in) {
    // read answerType value
    answerType = in.readString();
    // read UIControlType value
    UIControlType = in.readString();
    // read min value
    min = in.readInt();
    // read max value
    max = in.readInt();
    // read value value
    value = in.readInt();
    // read reported value
    reported = in.readValue(this.getClass().getClassLoader());
    // parcelable object arrays are returned by readParcelableArray as Parcelable[]
    // and cannot be cast directly into the object type array format
    Parcelable[] tmpOptions = in.readParcelableArray(this.getClass().getClassLoader());
    // Null was written for a null array, so options stays null rather than becoming empty. Each
    // element is cast, and any other Parcelable type in the parcel throws ClassCastException.
    if (tmpOptions != null) {
      options = new AnswerOption[tmpOptions.length];
      for (int i = 0; i < tmpOptions.length; i++) {
        options[i] = (AnswerOption) tmpOptions[i];
      }
    }
    // read validationError value
    validationError = in.readString();
    // read media value
    media = in.readString();
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<Answer> CREATOR = new Creator<Answer>() {
    @Override
    public Answer createFromParcel(Parcel source) {
      return new Answer(source); //using parcelable constructor
    }

    @Override
    public Answer[] newArray(int size) {
      return new Answer[size];
    }
  };

  /**
   * {@inheritDoc}
   */
  @Override
  public String getAnswerType() {
    return answerType;
  }

  /**
   * Sets the value of the {@code answerType} field.
   *
   * @param answerType the value to be set
   */
  public void setAnswerType(String answerType) {
    this.answerType = answerType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUIControlType() {
    return UIControlType;
  }

  /**
   * Sets the value of the {@code UIControlType} field.
   *
   * @param UIControlType the value to be set
   */
  public void setUIControlType(String UIControlType) {
    this.UIControlType = UIControlType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getMin() {
    return min;
  }

  /**
   * Sets the value of the {@code min} field.
   *
   * @param min the value to be set
   */
  public void setMin(int min) {
    this.min = min;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getMax() {
    return max;
  }

  /**
   * Sets the value of the {@code max} field.
   *
   * @param max the value to be set
   */
  public void setMax(int max) {
    this.max = max;
  }

  /**
   * {@inheritDoc}
   */
  @Override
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
   * Sets the value of the {@code reported} field.
   *
   * @param reported the value to be set
   */
  public void setReported(Object reported) {
    this.reported = reported;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AnswerOption[] getOptions() {
    return options;
  }

  /**
   * Sets the value of the {@code options} field.
   *
   * @param options the value to be set
   */
  public void setOptions(AnswerOption options[]) {
    this.options = options;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getValidationError() {
    return validationError;
  }

  /**
   * Sets the value of the {@code validationError} field.
   *
   * @param validationError the value to be set
   */
  public void setValidationError(String validationError) {
    this.validationError = validationError;
  }

  /**
   * Gets the value of the {@code media} field.
   *
   * @return the value of this field
   */
  public String getMedia() {
    return media;
  }

  /**
   * Sets the value of the {@code media} field.
   *
   * @param media the value to be set
   */
  public void setMedia(String media) {
    this.media = media;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    // options is expanded element by element through AnswerOption.toString. Other null fields
    // print as the word null inside the quotes.
    return new StringBuilder()
        .append("Answer: {\n")
        .append("  answerType=\"" + answerType + "\",\n")
        .append("  UIControlType=\"" + UIControlType + "\",\n")
        .append("  min=\"" + min + "\",\n")
        .append("  max=\"" + max + "\",\n")
        .append("  value=\"" + value + "\",\n")
        .append("  reported=\"" + reported + "\",\n")
        .append("  options=\"" + (options != null ? Arrays.deepToString(options) : "null") + "\",\n")
        .append("  validationError=\"" + validationError + "\",\n")
        .append("  media=\"" + media + "\"\n")
        .append("}")
        .toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int describeContents() {
    // Returns 0 because no field holds a file descriptor.
    return 0;
  }

  /**
   * Writes the values of this object to a Parcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // write answerType value
    dest.writeString(answerType);
    // write UIControlType value
    dest.writeString(UIControlType);
    // write min value
    dest.writeInt(min);
    // write max value
    dest.writeInt(max);
    // write value value
    dest.writeInt(value);
    // write reported value
    dest.writeValue(reported);
    // write options value
    dest.writeParcelableArray(options, flags);
    // write validationError value
    dest.writeString(validationError);
    // write media value
    dest.writeString(media);
  }
}
