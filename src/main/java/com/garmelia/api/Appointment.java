package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.AppointmentBase;

import java.util.Date;

/**
 * Appointment data read by Gson and passed as a Parcelable. Its JSON keys are literals in these
 * annotations rather than constants, so a key changes only by editing the annotation itself.
 */
public class Appointment extends AppointmentBase implements Parcelable {
  @SerializedName("appointmentId")
  private int appointmentId;
  @SerializedName("providerId")
  private int providerId;
  @SerializedName("patientId")
  private int patientId;
  /**
   * externalData and provider are nested Parcelables. writeParcelable records their class name and
   * also carries null, and they are read back with this class's loader.
   */
  @SerializedName("externalData")
  private ExternalData externalData;
  /**
   * Date fields are parceled as epoch milliseconds, with -1 standing for null.
   */
  @SerializedName("scheduledStartTime")
  private Date scheduledStartTime;
  /**
   * Booleans are parceled as the int 1 or 0. The constructor treats only 1 as true.
   */
  @SerializedName("providerCheckedIn")
  private boolean providerCheckedIn;
  @SerializedName("patientCheckedIn")
  private boolean patientCheckedIn;
  @SerializedName("providerCheckedInTime")
  private Date providerCheckedInTime;
  @SerializedName("patientCheckedInTime")
  private Date patientCheckedInTime;
  @SerializedName("endTime")
  private Date endTime;
  /**
   * These are plain ints, so Gson leaves them at 0 when the key is missing.
   */
  @SerializedName("appointmentTypeLU")
  private int appointmentTypeLU;
  @SerializedName("appointmentStatusLU")
  private int appointmentStatusLU;
  @SerializedName("duration")
  private int duration;
  @SerializedName("patientAcknowledged")
  private boolean patientAcknowledged;
  @SerializedName("patientWaitingAlertProcessed")
  private boolean patientWaitingAlertProcessed;
  @SerializedName("provider")
  private Provider provider;

  /**
   * Empty constructor. Fields are read from a parcel by
   * {@link #CREATOR} and the {@link #Appointment(Parcel)} constructor.
   */
  public Appointment() {}

  /**
   * Constructs a new Appointment object by reading values from the given Parcel.
   *
   * @param in the parcel that stores all the values for this object
   */
  Appointment(Parcel in) {
    // read appointmentId value
    appointmentId = in.readInt();
    // read providerId value
    providerId = in.readInt();
    // read patientId value
    patientId = in.readInt();
    // read externalData value
    externalData = in.readParcelable(this.getClass().getClassLoader());
    // read scheduledStartTime value
    long scheduledStartTimeUnixTimeMillis = in.readLong();
    // -1 is the null marker written by writeToParcel. A start time exactly one millisecond before
    // the Unix epoch would come back as null. 0 and every later time round-trip unchanged.
    scheduledStartTime = scheduledStartTimeUnixTimeMillis != -1 ? new Date(scheduledStartTimeUnixTimeMillis) : null;
    // read providerCheckedIn value
    providerCheckedIn = (in.readInt() == 1);
    // read patientCheckedIn value
    patientCheckedIn = (in.readInt() == 1);
    // read providerCheckedInTime value
    long providerCheckedInTimeUnixTimeMillis = in.readLong();
    // Same -1 null marker as scheduledStartTime.
    providerCheckedInTime = providerCheckedInTimeUnixTimeMillis != -1 ? new Date(providerCheckedInTimeUnixTimeMillis) : null;
    // read patientCheckedInTime value
    long patientCheckedInTimeUnixTimeMillis = in.readLong();
    // Same -1 null marker as scheduledStartTime.
    patientCheckedInTime = patientCheckedInTimeUnixTimeMillis != -1 ? new Date(patientCheckedInTimeUnixTimeMillis) : null;
    // read endTime value
    long endTimeUnixTimeMillis = in.readLong();
    // Same -1 null marker as scheduledStartTime.
    endTime = endTimeUnixTimeMillis != -1 ? new Date(endTimeUnixTimeMillis) : null;
    // read appointmentTypeLU value
    appointmentTypeLU = in.readInt();
    // read appointmentStatusLU value
    appointmentStatusLU = in.readInt();
    // read duration value
    duration = in.readInt();
    // read patientAcknowledged value
    patientAcknowledged = (in.readInt() == 1);
    // read patientWaitingAlertProcessed value
    patientWaitingAlertProcessed = (in.readInt() == 1);
    // read provider value
    provider = in.readParcelable(this.getClass().getClassLoader());
  }

  /**
   * Implements the {@link Parcelable#CREATOR} field. Used to read this object from a Parcel.
   */
  public static final Parcelable.Creator<Appointment> CREATOR = new Creator<Appointment>() {
    @Override
    public Appointment createFromParcel(Parcel source) {
      // The constructor reads all sixteen fields in exactly the order writeToParcel writes them:
      // three ids, externalData, scheduledStartTime, two check-in flags, two check-in times,
      // endTime, appointmentTypeLU, appointmentStatusLU, duration, two flags, provider. Changing
      // only one side misaligns every later read.
      return new Appointment(source); //using parcelable constructor
    }

    @Override
    public Appointment[] newArray(int size) {
      return new Appointment[size];
    }
  };

  /**
   * {@inheritDoc}
   */
  @Override
  public int getAppointmentId() {
    return appointmentId;
  }

  /**
   * Sets the value of the {@code appointmentId} field.
   *
   * @param appointmentId the value to be set
   */
  public void setAppointmentId(int appointmentId) {
    this.appointmentId = appointmentId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getProviderId() {
    return providerId;
  }

  /**
   * Sets the value of the {@code providerId} field.
   *
   * @param providerId the value to be set
   */
  public void setProviderId(int providerId) {
    this.providerId = providerId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getPatientId() {
    return patientId;
  }

  /**
   * Sets the value of the {@code patientId} field.
   *
   * @param patientId the value to be set
   */
  public void setPatientId(int patientId) {
    this.patientId = patientId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ExternalData getExternalData() {
    return externalData;
  }

  /**
   * Sets the value of the {@code externalData} field.
   *
   * @param externalData the value to be set
   */
  public void setExternalData(ExternalData externalData) {
    this.externalData = externalData;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getScheduledStartTime() {
    return scheduledStartTime;
  }

  /**
   * Sets the value of the {@code scheduledStartTime} field.
   *
   * @param scheduledStartTime the value to be set
   */
  public void setScheduledStartTime(Date scheduledStartTime) {
    this.scheduledStartTime = scheduledStartTime;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getProviderCheckedIn() {
    return providerCheckedIn;
  }

  /**
   * Sets the value of the {@code providerCheckedIn} field.
   *
   * @param providerCheckedIn the value to be set
   */
  public void setProviderCheckedIn(boolean providerCheckedIn) {
    this.providerCheckedIn = providerCheckedIn;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getPatientCheckedIn() {
    return patientCheckedIn;
  }

  /**
   * Sets the value of the {@code patientCheckedIn} field.
   *
   * @param patientCheckedIn the value to be set
   */
  public void setPatientCheckedIn(boolean patientCheckedIn) {
    this.patientCheckedIn = patientCheckedIn;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getProviderCheckedInTime() {
    return providerCheckedInTime;
  }

  /**
   * Sets the value of the {@code providerCheckedInTime} field.
   *
   * @param providerCheckedInTime the value to be set
   */
  public void setProviderCheckedInTime(Date providerCheckedInTime) {
    this.providerCheckedInTime = providerCheckedInTime;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getPatientCheckedInTime() {
    return patientCheckedInTime;
  }

  /**
   * Sets the value of the {@code patientCheckedInTime} field.
   *
   * @param patientCheckedInTime the value to be set
   */
  public void setPatientCheckedInTime(Date patientCheckedInTime) {
    this.patientCheckedInTime = patientCheckedInTime;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getEndTime() {
    return endTime;
  }

  /**
   * Sets the value of the {@code endTime} field.
   *
   * @param endTime the value to be set
   */
  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getAppointmentTypeLU() {
    return appointmentTypeLU;
  }

  /**
   * Sets the value of the {@code appointmentTypeLU} field.
   *
   * @param appointmentTypeLU the value to be set
   */
  public void setAppointmentTypeLU(int appointmentTypeLU) {
    this.appointmentTypeLU = appointmentTypeLU;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getAppointmentStatusLU() {
    return appointmentStatusLU;
  }

  /**
   * Sets the value of the {@code appointmentStatusLU} field.
   *
   * @param appointmentStatusLU the value to be set
   */
  public void setAppointmentStatusLU(int appointmentStatusLU) {
    this.appointmentStatusLU = appointmentStatusLU;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getDuration() {
    return duration;
  }

  /**
   * Sets the value of the {@code duration} field.
   *
   * @param duration the value to be set
   */
  public void setDuration(int duration) {
    this.duration = duration;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getPatientAcknowledged() {
    return patientAcknowledged;
  }

  /**
   * Sets the value of the {@code patientAcknowledged} field.
   *
   * @param patientAcknowledged the value to be set
   */
  public void setPatientAcknowledged(boolean patientAcknowledged) {
    this.patientAcknowledged = patientAcknowledged;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getPatientWaitingAlertProcessed() {
    return patientWaitingAlertProcessed;
  }

  /**
   * Sets the value of the {@code patientWaitingAlertProcessed} field.
   *
   * @param patientWaitingAlertProcessed the value to be set
   */
  public void setPatientWaitingAlertProcessed(boolean patientWaitingAlertProcessed) {
    this.patientWaitingAlertProcessed = patientWaitingAlertProcessed;
  }

  /**
   * Gets the value of the {@code provider} field.
   *
   * @return the value of this field
   */
  public Provider getProvider() {
    return provider;
  }

  /**
   * Sets the value of the {@code provider} field.
   *
   * @param provider the value to be set
   */
  public void setProvider(Provider provider) {
    this.provider = provider;
  }

  /**
   * Returns a user-friendly string describing the object state. Useful for debugging.
   *
   * @return the string that describes the object state
   */
  @Override
  public String toString() {
    // externalData and provider print through their own toString, or as null. Dates print with
    // Date.toString in the default time zone.
    return new StringBuilder()
        .append("Appointment: {\n")
        .append("  appointmentId=\"" + appointmentId + "\",\n")
        .append("  providerId=\"" + providerId + "\",\n")
        .append("  patientId=\"" + patientId + "\",\n")
        .append("  externalData=\"" + (externalData != null ? externalData.toString() : "null") + "\",\n")
        .append("  scheduledStartTime=\"" + scheduledStartTime + "\",\n")
        .append("  providerCheckedIn=\"" + providerCheckedIn + "\",\n")
        .append("  patientCheckedIn=\"" + patientCheckedIn + "\",\n")
        .append("  providerCheckedInTime=\"" + providerCheckedInTime + "\",\n")
        .append("  patientCheckedInTime=\"" + patientCheckedInTime + "\",\n")
        .append("  endTime=\"" + endTime + "\",\n")
        .append("  appointmentTypeLU=\"" + appointmentTypeLU + "\",\n")
        .append("  appointmentStatusLU=\"" + appointmentStatusLU + "\",\n")
        .append("  duration=\"" + duration + "\",\n")
        .append("  patientAcknowledged=\"" + patientAcknowledged + "\",\n")
        .append("  patientWaitingAlertProcessed=\"" + patientWaitingAlertProcessed + "\",\n")
        .append("  provider=\"" + (provider != null ? provider.toString() : "null") + "\"\n")
        .append("}")
        .toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int describeContents() {
    // Returns 0 because no field holds a file descriptor. Nested Parcelables are written inline.
    return 0;
  }

  /**
   * Writes the values of this object to a Parcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // write appointmentId value
    dest.writeInt(appointmentId);
    // write providerId value
    dest.writeInt(providerId);
    // write patientId value
    dest.writeInt(patientId);
    // write externalData value
    dest.writeParcelable(externalData, flags);
    // write scheduledStartTime value
    dest.writeLong(scheduledStartTime != null ? scheduledStartTime.getTime() : -1);
    // write providerCheckedIn value
    dest.writeInt(providerCheckedIn ? 1 : 0);
    // write patientCheckedIn value
    dest.writeInt(patientCheckedIn ? 1 : 0);
    // write providerCheckedInTime value
    dest.writeLong(providerCheckedInTime != null ? providerCheckedInTime.getTime() : -1);
    // write patientCheckedInTime value
    dest.writeLong(patientCheckedInTime != null ? patientCheckedInTime.getTime() : -1);
    // write endTime value
    dest.writeLong(endTime != null ? endTime.getTime() : -1);
    // write appointmentTypeLU value
    dest.writeInt(appointmentTypeLU);
    // write appointmentStatusLU value
    dest.writeInt(appointmentStatusLU);
    // write duration value
    dest.writeInt(duration);
    // write patientAcknowledged value
    dest.writeInt(patientAcknowledged ? 1 : 0);
    // write patientWaitingAlertProcessed value
    dest.writeInt(patientWaitingAlertProcessed ? 1 : 0);
    // write provider value
    dest.writeParcelable(provider, flags);
  }
}
