/*
 * Holds three display strings and an officeClosed flag, which Gson maps from the JSON keys in the
 * @SerializedName annotations. writeToParcel flattens the three strings and then the flag, and the
 * Parcel constructor reads them back in that order. CREATOR is the entry point Android uses to
 * rebuild an instance. Nothing here links the flag to the strings; callers decide how to use them.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OutOfOffice implements Parcelable {

    @SerializedName("afterHoursText")
    private String afterHoursText;
    @SerializedName("afterHoursPhone")
    private String afterHoursPhone;
    @SerializedName("afterHoursCallLabel")
    private String afterHoursCallLabel;
    /**
     * When the officeClosed key is missing, the field keeps its default of false after Gson builds
     * the object.
     */
    @SerializedName("officeClosed")
    private boolean officeClosed;

    public OutOfOffice() {
    }

    OutOfOffice(Parcel origin) {
        this.afterHoursText = origin.readString();
        this.afterHoursPhone = origin.readString();
        this.afterHoursCallLabel = origin.readString();
        // Only a stored 1 means closed; 0 or any other int gives false, which matches the 1 or 0
        // that writeToParcel writes.
        this.officeClosed = (origin.readInt() == 1);
    }

    /**
     * 
     * @return
     *     The afterHoursText
     */
    public String getAfterHoursText() {
        return afterHoursText;
    }

    /**
     * 
     * @param afterHoursText
     *     The afterHoursText
     */
    public void setAfterHoursText(String afterHoursText) {
        this.afterHoursText = afterHoursText;
    }

    /**
     * 
     * @return
     *     The afterHoursPhone
     */
    public String getAfterHoursPhone() {
        return afterHoursPhone;
    }

    /**
     * 
     * @param afterHoursPhone
     *     The afterHoursPhone
     */
    public void setAfterHoursPhone(String afterHoursPhone) {
        this.afterHoursPhone = afterHoursPhone;
    }

    /**
     * 
     * @return
     *     The afterHoursCallLabel
     */
    public String getAfterHoursCallLabel() {
        return afterHoursCallLabel;
    }

    /**
     * 
     * @param afterHoursCallLabel
     *     The afterHoursCallLabel
     */
    public void setAfterHoursCallLabel(String afterHoursCallLabel) {
        this.afterHoursCallLabel = afterHoursCallLabel;
    }

    /**
     * 
     * @return
     *     The officeClosed
     */
    public boolean getOfficeClosed() {
        return officeClosed;
    }

    /**
     * 
     * @param officeClosed
     *     The officeClosed
     */
    public void setOfficeClosed(boolean officeClosed) {
        this.officeClosed = officeClosed;
    }

    @Override
    public String toString() {
        // The flag prints as true or false inside quotes, like the strings.
        return "OutOfOffice: {\n" +
                  "  afterHoursText=\"" + afterHoursText + "\",\n" + 
                  "  afterHoursPhone=\"" + afterHoursPhone + "\",\n" + 
                  "  afterHoursCallLabel=\"" + afterHoursCallLabel + "\",\n" + 
                  "  officeClosed=\"" + officeClosed + "\"\n" + 
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The three strings come first and the flag last; the Parcel constructor depends on this exact
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(afterHoursText);
        dest.writeString(afterHoursPhone);
        dest.writeString(afterHoursCallLabel);
        // Encodes the flag as 1 for true and 0 for false.
        dest.writeInt(officeClosed ? 1 : 0);
    }

    /**
     * Android reads this public static field by name to recreate OutOfOffice objects.
     */
    public static final Parcelable.Creator<OutOfOffice> CREATOR = new Parcelable.Creator<OutOfOffice>() {
        public OutOfOffice createFromParcel(Parcel in) {
            return new OutOfOffice(in);
        }
        public OutOfOffice[] newArray(int size) {
            return new OutOfOffice[size];
        }
    };
}
