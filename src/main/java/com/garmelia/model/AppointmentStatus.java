package com.garmelia.model;

import com.google.gson.annotations.SerializedName;
import com.garmelia.R;

/**
 * Appointment status
 */
public enum AppointmentStatus {
    /**
     * Serialized names must match the server's strings exactly, including spaces and case. Gson
     * uses them to read the keys of the lookup-key maps.
     */
    @SerializedName("Scheduled")
    SCHEDULED(R.string.appointment_status_scheduled),
    /**
     * PENDING and IN_PROGRESS share the empty status label.
     */
    @SerializedName("Pending")
    PENDING(R.string.appointment_status_empty),
    @SerializedName("In Progress")
    IN_PROGRESS(R.string.appointment_status_empty),
    @SerializedName("Completed")
    COMPLETED(R.string.appointment_status_completed),
    @SerializedName("Cancelled")
    CANCELLED(R.string.appointment_status_cancelled);

    final int resource;

    AppointmentStatus(int resource) {
        this.resource = resource;
    }

    public int getStatusResource() {
        return resource;
    }

    /**
     *
     * @param status the status to test
     * @return true if the status is a status the patient may start a visit in, false otherwise
     */
    public static boolean canStartVisit(AppointmentStatus status) {
        // Only PENDING and IN_PROGRESS allow starting a visit. Null gives false.
        return status != null && (status == AppointmentStatus.PENDING ||
                status == AppointmentStatus.IN_PROGRESS);
    }

    /**
     *
     * @param status the status to test
     * @return true if the status is either Cancelled or Completed, false for all other statuses
     */
    public static boolean finishedAppointment(AppointmentStatus status) {
        return status != null && (status == AppointmentStatus.CANCELLED ||
                status == AppointmentStatus.COMPLETED);
    }
}
