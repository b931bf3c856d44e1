/*
 * Names the appointment types, each tied to the label Gson maps to it and a string resource for
 * display; lookup-key responses key their type maps by these.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;
import com.garmelia.R;

/**
 * Appointment type
 */
public  enum AppointmentType {

    @SerializedName("Hale Video Visit")
    HALE_VIDEO_VISIT(R.string.appointment_type_video),

    @SerializedName("Other")
    OTHER(R.string.appointment_type_other),

    @SerializedName("QuickVisit")
    QuickVisit(R.string.appointment_type_quickvisit);

    final int resource;

    AppointmentType(int resource) {
        this.resource = resource;
    }

    public int getNameResource() {
        return resource;
    }
}
