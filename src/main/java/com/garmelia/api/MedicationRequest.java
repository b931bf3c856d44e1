/*
 * Holds one medication request as Gson fills it from the JSON keys given in the @SerializedName
 * annotations, and lets Android carry it as a Parcel. writeToParcel writes all twenty fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. A field that is added or moved must change in both places at once, or every later
 * value shifts. Dates travel as epoch milliseconds with -1 for null, the boolean as 1 or 0, and
 * the nested Medium as its own Parcelable. Nothing from MedicationRequestBase is parceled.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.MedicationRequestBase;

import java.util.Date;

public class MedicationRequest extends MedicationRequestBase implements Parcelable {
    @SerializedName("rxId")
    private int rxId;
    @SerializedName("rxRequestId")
    private int rxRequestId;
    @SerializedName("messageId")
    private int messageId;
    @SerializedName("recipientId")
    private int recipientId;
    @SerializedName("senderId")
    private int senderId;
    @SerializedName("pharmacyId")
    private int pharmacyId;
    @SerializedName("pharmacyName")
    private String pharmacyName;
    @SerializedName("educationContentId")
    private int educationContentId;
    @SerializedName("drugName")
    private String drugName;
    @SerializedName("patientNote")
    private String patientNote;
    /**
     * Kept as a plain string alongside the medium object; the two are parceled independently.
     */
    @SerializedName("mediumURI")
    private String mediumURI;
    /**
     * May be null. In a parcel it becomes its getTime() value, or -1 when null.
     */
    @SerializedName("expirationDate")
    private Date expirationDate;
    @SerializedName("strength")
    private String strength;
    @SerializedName("from")
    private String from;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("instructions")
    private String instructions;
    @SerializedName("refillsRemaining")
    private int refillsRemaining;
    /**
     * Uses the same parcel encoding as expirationDate: milliseconds, or -1 for null.
     */
    @SerializedName("stopDate")
    private Date stopDate;
    /**
     * Parceled as the int 1 for true and 0 for false.
     */
    @SerializedName("opened")
    private boolean opened;
    /**
     * A nested Parcelable written with writeParcelable, so a null value survives and reads back as
     * null.
     */
    @SerializedName("medium")
    private Medium medium;

    public MedicationRequest() {
    }

    public int getRxId() {
        return rxId;
    }

    public void setRxId(int value) {
        this.rxId = value;
    }

    public int getRxRequestId() {
        return rxRequestId;
    }

    public void setRxRequestId(int value) {
        this.rxRequestId = value;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int value) {
        this.messageId = value;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int value) {
        this.recipientId = value;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int value) {
        this.senderId = value;
    }

    public int getPharmacyId() {
        return pharmacyId;
    }

    public void setPharmacyId(int value) {
        this.pharmacyId = value;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setPharmacyName(String value) {
        this.pharmacyName = value;
    }

    public int getEducationContentId() {
        return educationContentId;
    }

    public void setEducationContentId(int value) {
        this.educationContentId = value;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String value) {
        this.drugName = value;
    }

    public String getPatientNote() {
        return patientNote;
    }

    public void setPatientNote(String value) {
        this.patientNote = value;
    }

    public String getMediumURI() {
        return mediumURI;
    }

    public void setMediumURI(String value) {
        this.mediumURI = value;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date value) {
        this.expirationDate = value;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String value) {
        this.strength = value;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int value) {
        this.quantity = value;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String value) {
        this.instructions = value;
    }

    public int getRefillsRemaining() {
        return refillsRemaining;
    }

    public void setRefillsRemaining(int value) {
        this.refillsRemaining = value;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public void setStopDate(Date value) {
        this.stopDate = value;
    }

    public boolean getOpened() {
        return opened;
    }

    public void setOpened(boolean value) {
        this.opened = value;
    }

    public Medium getMedium() {
        return medium;
    }

    public void setMedium(Medium value) {
        this.medium = value;
    }

    /**
     * Only medium gets an explicit null check, because it calls toString(). The Dates and strings
     * are concatenated directly, which prints null for a null value and Date.toString() otherwise.
     */
    public String toString() {
        String mediumValue = (medium != null) ? medium.toString() : "null";
        return "MedicationRequest: {\n" +
                "  rxId=\"" + rxId + "\",\n" +
                "  rxRequestId=\"" + rxRequestId + "\",\n" +
                "  messageId=\"" + messageId + "\",\n" +
                "  recipientId=\"" + recipientId + "\",\n" +
                "  senderId=\"" + senderId + "\",\n" +
                "  pharmacyId=\"" + pharmacyId + "\",\n" +
                "  pharmacyName=\"" + pharmacyName + "\",\n" +
                "  educationContentId=\"" + educationContentId + "\",\n" +
                "  drugName=\"" + drugName + "\",\n" +
                "  patientNote=\"" + patientNote + "\",\n" +
                "  mediumURI=\"" + mediumURI + "\",\n" +
                "  expirationDate=\"" + expirationDate + "\",\n" +
                "  strength=\"" + strength + "\",\n" +
                "  from=\"" + from + "\",\n" +
                "  quantity=\"" + quantity + "\",\n" +
                "  instructions=\"" + instructions + "\",\n" +
                "  refillsRemaining=\"" + refillsRemaining + "\",\n" +
                "  stopDate=\"" + stopDate + "\",\n" +
                "  opened=\"" + opened + "\",\n" +
                "  medium=\"" + mediumValue + "\"\n" +
                "}";
    }

    /**
     * Reads each value in the exact order writeToParcel wrote it. A Parcel keeps no field names,
     * so reading out of order would silently assign one field's bytes to another.
     */
    MedicationRequest(Parcel in) {
        this.rxId = in.readInt();
        this.rxRequestId = in.readInt();
        this.messageId = in.readInt();
        this.recipientId = in.readInt();
        this.senderId = in.readInt();
        this.pharmacyId = in.readInt();
        this.pharmacyName = in.readString();
        this.educationContentId = in.readInt();
        this.drugName = in.readString();
        this.patientNote = in.readString();
        this.mediumURI = in.readString();
        // -1 marks a null date in the parcel
        long expirationDateMillis = in.readLong();
        // For example, 1000 read back gives new Date(1000), while -1 gives null. Any Date whose
        // getTime() is exactly -1 therefore also comes back as null.
        this.expirationDate = expirationDateMillis != -1 ? new Date(expirationDateMillis) : null;
        this.strength = in.readString();
        this.from = in.readString();
        this.quantity = in.readInt();
        this.instructions = in.readString();
        this.refillsRemaining = in.readInt();
        long stopDateMillis = in.readLong();
        // Decodes stopDate with the same -1 rule used for expirationDate.
        this.stopDate = stopDateMillis != -1 ? new Date(stopDateMillis) : null;
        // Any value other than 1 reads back as false, so the 0 written for false round-trips.
        this.opened = in.readInt() == 1;
        // The class loader lets the parcel find Medium's CREATOR. The cast relies on the stored
        // object being a Medium, which holds because writeToParcel writes the medium field at this
        // position.
        this.medium = (Medium) in.readParcelable(this.getClass().getClassLoader());
    }

    public static final Creator<MedicationRequest> CREATOR = new Creator<MedicationRequest>() {
        public MedicationRequest createFromParcel(Parcel in) {
            return new MedicationRequest(in);
        }

        public MedicationRequest[] newArray(int size) {
            return new MedicationRequest[size];
        }
    };

    /**
     * Every String may be null, since writeString accepts null; ints and the boolean are written
     * as plain values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(rxId);
        out.writeInt(rxRequestId);
        out.writeInt(messageId);
        out.writeInt(recipientId);
        out.writeInt(senderId);
        out.writeInt(pharmacyId);
        out.writeString(pharmacyName);
        out.writeInt(educationContentId);
        out.writeString(drugName);
        out.writeString(patientNote);
        out.writeString(mediumURI);
        // Converts the Date to epoch milliseconds, or to -1 when null, which is the marker the
        // constructor tests for.
        out.writeLong(expirationDate != null ? expirationDate.getTime() : -1);
        out.writeString(strength);
        out.writeString(from);
        out.writeInt(quantity);
        out.writeString(instructions);
        out.writeInt(refillsRemaining);
        out.writeLong(stopDate != null ? stopDate.getTime() : -1);
        // Writes 1 for true and 0 for false, the pair that the constructor's == 1 test expects.
        out.writeInt(opened ? 1 : 0);
        out.writeParcelable(medium, flags);
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
