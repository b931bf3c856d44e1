package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import java.util.Arrays;

/**
 * Data class that stores a combination of ActionItem and Response object values.
 */
public class ActionItemsResponse extends Response implements Parcelable {
  /**
   * Stays null when the JSON has no such key. An empty JSON array gives an empty Java array, not
   * null.
   */
  @SerializedName(ActionItemsResponseConstants.COLUMN_ACTIONITEMS)
  private ActionItem[] actionItems;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #ActionItemsResponse(Parcel)} constructor.
   */
  public ActionItemsResponse() {}

  /**
   * Constructs a new ActionItemsResponse object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  ActionItemsResponse(Parcel in) {
    // parcelable object arrays are returned by readParcelableArray as Parcelable[]
    // and cannot be cast directly into the object type array format
    Parcelable[] tmpActionItems = in.readParcelableArray(this.getClass().getClassLoader());
    // Null was written for a null array, so actionItems stays null rather than becoming empty.
    // This class's loader is passed so ActionItem can be resolved while reading. Each element is
    // cast, and any other Parcelable type in the parcel throws ClassCastException.
    if (tmpActionItems != null) {
      actionItems = new ActionItem[tmpActionItems.length];
      for (int i = 0; i < tmpActionItems.length; i++) {
        actionItems[i] = (ActionItem) tmpActionItems[i];
      }
    }
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<ActionItemsResponse> CREATOR = new Creator<ActionItemsResponse>() {
    @Override
    public ActionItemsResponse createFromParcel(Parcel source) {
      return new ActionItemsResponse(source); //using parcelable constructor
    }

    @Override
    public ActionItemsResponse[] newArray(int size) {
      return new ActionItemsResponse[size];
    }
  };

  /**
   * Gets the value of the {@code actionItems} field.
   *
   * @return the value of this field
   */
  public ActionItem[] getActionItems() {
    return actionItems;
  }

  /**
   * Sets the value of the {@code actionItems} field.
   *
   * @param actionItems the value to be set
   */
  public void setActionItems(ActionItem[] actionItems) {
    this.actionItems = actionItems;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    // deepToString prints each ActionItem through its own toString.
    return new StringBuilder()
        .append("ActionItemsResponse: {\n")
        .append("  actionItems=\"" + (actionItems != null ? Arrays.deepToString(actionItems) : "null") + "\"\n")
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
    // write actionItems value
    dest.writeParcelableArray(actionItems, flags);
  }
}
