/*
 * Carries a medication request between the app and a JSON API, and between Android components.
 * Gson maps the four fields to JSON keys through their @SerializedName annotations. writeToParcel
 * and the Parcel constructor flatten and rebuild the same fields. CREATOR is the entry point
 * Android uses to rebuild an instance; it delegates to the package-private Parcel constructor, so
 * the read order there must match the write order in writeToParcel.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MedicationRequestSave implements Parcelable {

    @SerializedName("recipientId")
    private int recipientId;
    @SerializedName("senderId")
    private int senderId;
    @SerializedName("drugName")
    private String drugName;
    @SerializedName("patientNote")
    private String patientNote;

    public MedicationRequestSave() {
    }

    /**
     * Reads two ints and then two strings, in exactly the order writeToParcel writes them. A
     * Parcel has no field names, so swapping, adding or removing a read without the matching write
     * shifts every later value.
     */
    MedicationRequestSave(Parcel origin) {
        this.recipientId = origin.readInt();
        this.senderId = origin.readInt();
        this.drugName = origin.readString();
        this.patientNote = origin.readString();
    }

    /**
     * 
     * @return
     *     The recipientId
     */
    public int getRecipientId() {
        return recipientId;
    }

    /**
     * 
     * @param recipientId
     *     The recipientId
     */
    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * 
     * @return
     *     The senderId
     */
    public int getSenderId() {
        return senderId;
    }

    /**
     * 
     * @param senderId
     *     The senderId
     */
    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    /**
     * 
     * @return
     *     The drugName
     */
    public String getDrugName() {
        return drugName;
    }

    /**
     * 
     * @param drugName
     *     The drugName
     */
    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    /**
     * 
     * @return
     *     The patientNote
     */
    public String getPatientNote() {
        return patientNote;
    }

    /**
     * 
     * @param patientNote
     *     The patientNote
     */
    public void setPatientNote(String patientNote) {
        this.patientNote = patientNote;
    }

    @Override
    public String toString() {
        // Produces multi-line debug text; a null drugName or patientNote prints as the word null,
        // and the ints are also shown inside quotes.
        return "MedicationRequestSave: {\n" +
                  "  recipientId=\"" + recipientId + "\",\n" + 
                  "  senderId=\"" + senderId + "\",\n" + 
                  "  drugName=\"" + drugName + "\",\n" + 
                  "  patientNote=\"" + patientNote + "\"\n" + 
                  "}";
    }

    public int describeContents() {
        // Zero says the flattened form holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recipientId);
        dest.writeInt(senderId);
        dest.writeString(drugName);
        dest.writeString(patientNote);
    }

    public static final Parcelable.Creator<MedicationRequestSave> CREATOR = new Parcelable.Creator<MedicationRequestSave>() {
        public MedicationRequestSave createFromParcel(Parcel in) {
            return new MedicationRequestSave(in);
        }
        public MedicationRequestSave[] newArray(int size) {
            return new MedicationRequestSave[size];
        }
    };
}
