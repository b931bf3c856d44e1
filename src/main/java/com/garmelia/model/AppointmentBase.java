package com.garmelia.model;

import android.content.Context;

import com.garmelia.api.ExternalData;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import java.util.Date;
import java.util.Map;

/**
 * Model object representing an appointment
 */
public abstract class AppointmentBase extends BaseObject {

    public abstract int getAppointmentId();
    public abstract boolean getPatientCheckedIn();
    public abstract Date getPatientCheckedInTime();
    public abstract boolean getPatientWaitingAlertProcessed();
    public abstract int getPatientId();
    public abstract boolean getProviderCheckedIn();
    public abstract Date getProviderCheckedInTime();
    public abstract int getProviderId();
    public abstract boolean getPatientAcknowledged();
    public abstract Date getEndTime();
    public abstract int getAppointmentTypeLU();
    public abstract int getAppointmentStatusLU();
    public abstract Date getScheduledStartTime();
    public abstract int getDuration();
    public abstract ExternalData getExternalData();

    /**
     * Returns the appointment status
     *
     * @param context Application context
     * @return appointment status
     */
    public AppointmentStatus getAppointmentStatus(final Context context) {
        // Status codes are mapped through the lookup keys held by AuthManager. If none have been
        // loaded, the result is null.
        final LookupKeysResponse response = AuthManager_.getInstance_(context).getLookupKeys();

        // check if statuses are set
        if (response == null || response.getAppointmentStatus() == null) {
            return null;
        }

        // loop through statuses to find a match
        for (Map.Entry<AppointmentStatus, Integer> entry : response.getAppointmentStatus().entrySet()) {
            if (entry.getValue() == getAppointmentStatusLU()) {
                return entry.getKey();
            }
        }

        // Null when the code has no entry in the lookup map.
        return null;
    }

    /**
     * Returns the appointment type
     *
     * @param context Application context
     * @return appointment type
     */
    public AppointmentType getAppointmentType(final Context context) {
        // Same reverse lookup as getAppointmentStatus, but against the type codes.
        final LookupKeysResponse response = AuthManager_.getInstance_(context).getLookupKeys();

        // check if types are set
        if (response == null || response.getAppointmentType() == null) {
            return null;
        }

        // loop through types to find a match
        for (Map.Entry<AppointmentType, Integer> entry : response.getAppointmentType().entrySet()) {
            if (entry.getValue() == getAppointmentTypeLU()) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Gets the name of the current patient's provider
     *
     * @param context Application context
     * @return name of the provider
     */
    public String getProviderName(final Context context) {
        // The name comes from AuthManager's current patient provider, not from getProviderId(). It
        // is null when there is no such provider.
        final Provider provider = AuthManager_.getInstance_(context).getCurrentPatientProvider();
        return provider != null ? provider.getName() : null;
    }
}
