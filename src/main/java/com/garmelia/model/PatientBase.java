/*
 * Wraps a patient record whose fields come from abstract getters in subclasses, and derives from
 * them a name for the UI, a "first last" string, a case check and a PatientSave copy for sending
 * back. The name methods read only the name getters. asPatientSave needs a Context to reach the
 * TimeFormatter that turns the birth date into the server's text form.
 */
package com.garmelia.model;

import android.content.Context;
import android.text.TextUtils;

import com.garmelia.api.Case;
import com.garmelia.api.PatientChart;
import com.garmelia.api.PatientSave;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.TimeFormatter_;

import java.util.Date;

public abstract class PatientBase extends BaseObject {

    /**
     * True only when the case array exists and holds at least one entry; a null array counts as no
     * cases.
     */
    public boolean hasCases(){
        return this.getCase() != null && this.getCase().length > 0;
    }
    public abstract String getFirstName();
    public abstract String getLastName();

    /**
     * Takes the first of nickname, display name and first name that is neither null nor empty; the
     * last name is returned unchecked, so the result may be null or empty when every name is
     * blank.
     */
    public String getName() {
        if (!TextUtils.isEmpty(getNickname())) {
            return getNickname();
        } else if (!TextUtils.isEmpty(getDisplayName())) {
            return getDisplayName();
        } else if (!TextUtils.isEmpty(getFirstName())) {
            return getFirstName();
        } else {
            return getLastName();
        }
    }

    /**
     * Return pretty name for UI (First name, last name)
     */
    public String getFullName() {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(getFirstName())) {
            result.append(getFirstName());
        }
        if (!TextUtils.isEmpty(getLastName())) {
            // The space goes in even when no first name was appended, so a patient with only the
            // last name "Doe" gives " Doe"; both names blank gives "".
            result.append(' ').append(getLastName());
        }
        return result.toString();
    }

    public abstract String getDisplayName();

    public abstract String getNickname();

    public abstract String getPhoneNumber();

    public abstract String getSecondaryPhoneNumber();

    public abstract PatientChart getChart();

    public abstract String getProfilePhotoURI();

    public abstract Date getDob();

    public abstract int getPatientId();

    public abstract Case[] getCase();

    /**
     * The date of birth goes through TimeFormatter.formatServerDob instead of being passed as a
     * Date. Display name and cases are not copied.
     */
    public PatientSave asPatientSave(Context c) {
        TimeFormatter timeFormatter = TimeFormatter_.getInstance_(c);
        PatientSave result = new PatientSave();
        result.setPatientId(getPatientId());
        result.setFirstName(this.getFirstName());
        result.setLastName(this.getLastName());
        result.setNickname(this.getNickname());
        result.setProfilePhotoURI(this.getProfilePhotoURI());
        result.setPhoneNumber(this.getPhoneNumber());
        result.setSecondaryPhoneNumber(this.getSecondaryPhoneNumber());
        result.setDob(timeFormatter.formatServerDob(this.getDob()));
        result.setChart(this.getChart());
        return result;
    }
}
