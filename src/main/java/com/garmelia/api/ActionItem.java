package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.ActionItemBase;

import java.util.Date;

/**
 * Data class filled by Gson from JSON and passed between Android components as a Parcelable. The
 * JSON keys come from ActionItemConstants, so renaming a field here does not change the key it is
 * read under.
 */
public class ActionItem extends ActionItemBase implements Parcelable {
  /**
   * Each field is parceled in declaration order, and the Parcel constructor must read them back in
   * that same order because the parcel carries no field names.
   */
  @SerializedName(ActionItemConstants.COLUMN_TYPE)
  private String type;
  @SerializedName(ActionItemConstants.COLUMN_RESOURCE)
  private String resource;
  @SerializedName(ActionItemConstants.COLUMN_RESOURCEID)
  private int resourceId;
  @SerializedName(ActionItemConstants.COLUMN_STATUS)
  private String status;
  @SerializedName(ActionItemConstants.COLUMN_SENDERDISPLAYNAME)
  private String senderDisplayName;
  @SerializedName(ActionItemConstants.COLUMN_TIMESTAMP)
  private Date timestamp;
  @SerializedName(ActionItemConstants.COLUMN_DISPLAY)
  private String display;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #ActionItem(Parcel)} constructor.
   */
  public ActionItem() {}

  /**
   * Constructs a new ActionItem object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  ActionItem(Parcel in) {
    // read type value
    type = in.readString();
    // read resource value
    resource = in.readString();
    // read resourceId value
    resourceId = in.readInt();
    // read status value
    status = in.readString();
    // read senderDisplayName value
    senderDisplayName = in.readString();
    // read timestamp value
    long timestampUnixTimeMillis = in.readLong();
    // -1 is the null marker written by writeToParcel. A real timestamp of -1 ms, one millisecond
    // before the Unix epoch, comes back as null. 0, the epoch itself, and every later time come
    // back unchanged.
    timestamp = timestampUnixTimeMillis != -1 ? new Date(timestampUnixTimeMillis) : null;
    // read display value
    display = in.readString();
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
    @Override
    public ActionItem createFromParcel(Parcel source) {
      // The constructor reads type, resource, resourceId, status, senderDisplayName, timestamp and
      // display in that order. Adding, removing or reordering a field on only one side misaligns
      // every later read.
      return new ActionItem(source); //using parcelable constructor
    }

    @Override
    public ActionItem[] newArray(int size) {
      // Required by Parcelable.Creator. The slots start out null.
      return new ActionItem[size];
    }
  };

  /**
   * {@inheritDoc}
   */
  @Override
  public String getType() {
    return type;
  }

  /**
   * Sets the value of the {@code type} field.
   *
   * @param type the value to be set
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getResource() {
    return resource;
  }

  /**
   * Sets the value of the {@code resource} field.
   *
   * @param resource the value to be set
   */
  public void setResource(String resource) {
    this.resource = resource;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getResourceId() {
    return resourceId;
  }

  /**
   * Sets the value of the {@code resourceId} field.
   *
   * @param resourceId the value to be set
   */
  public void setResourceId(int resourceId) {
    this.resourceId = resourceId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getStatus() {
    return status;
  }

  /**
   * Sets the value of the {@code status} field.
   *
   * @param status the value to be set
   */
  @Override
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSenderDisplayName() {
    return senderDisplayName;
  }

  /**
   * Sets the value of the {@code senderDisplayName} field.
   *
   * @param senderDisplayName the value to be set
   */
  public void setSenderDisplayName(String senderDisplayName) {
    this.senderDisplayName = senderDisplayName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the value of the {@code timestamp} field.
   *
   * @param timestamp the value to be set
   */
  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Gets the value of the {@code display} field.
   *
   * @return the value of this field
   */
  public String getDisplay() {
    return display;
  }

  /**
   * Sets the value of the {@code display} field.
   *
   * @param display the value to be set
   */
  public void setDisplay(String display) {
    this.display = display;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    // Null fields print as the word null inside the quotes, so a null and the string "null" look
    // the same here.
    return new StringBuilder()
        .append("ActionItem: {\n")
        .append("  type=\"" + type + "\",\n")
        .append("  resource=\"" + resource + "\",\n")
        .append("  resourceId=\"" + resourceId + "\",\n")
        .append("  status=\"" + status + "\",\n")
        .append("  senderDisplayName=\"" + senderDisplayName + "\",\n")
        .append("  timestamp=\"" + timestamp + "\",\n")
        .append("  display=\"" + display + "\"\n")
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
    // write type value
    dest.writeString(type);
    // write resource value
    dest.writeString(resource);
    // write resourceId value
    dest.writeInt(resourceId);
    // write status value
    dest.writeString(status);
    // write senderDisplayName value
    dest.writeString(senderDisplayName);
    // write timestamp value
    dest.writeLong(timestamp != null ? timestamp.getTime() : -1);
    // write display value
    dest.writeString(display);
  }
}
