/*
 * Models one message within a case: its ids, a sent time, a read flag, a body, five attachment
 * arrays, the sender and recipient users, photo URIs, a patient display name and out-of-office
 * details. gson maps it using the keys in CaseMessageConstants. Case holds an array of these, so a
 * Case parcel carries each message through the Parcelable code here. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order that both must keep, and toString renders the
 * whole tree, expanding nested objects and arrays.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.CaseMessageBase;

import java.util.Arrays;
import java.util.Date;

/* Self-contained model for a `CaseMessage` object.  Mapped to and from JSON by gson.

 Inherits from `CaseMessageBase`
 */

public class CaseMessage extends CaseMessageBase implements Parcelable {

    /**
     * The JSON key for each field comes from CaseMessageConstants rather than from the Java field
     * name.
     */
    @SerializedName(CaseMessageConstants.COLUMN_MESSAGEID)
    private int messageId;

    @SerializedName(CaseMessageConstants.COLUMN_SENDERID)
    private int senderId;

    @SerializedName(CaseMessageConstants.COLUMN_RECIPIENTID)
    private int recipientId;

    @SerializedName(CaseMessageConstants.COLUMN_NAME)
    private String name;

    /**
     * Id of the owning case; nothing in this class checks that it matches the Case whose message
     * array holds this object.
     */
    @SerializedName(CaseMessageConstants.COLUMN_CASEID)
    private int caseId;

    @SerializedName(CaseMessageConstants.COLUMN_SENTAT)
    private Date sentAt;

    @SerializedName(CaseMessageConstants.COLUMN_READ)
    private boolean read;

    @SerializedName(CaseMessageConstants.COLUMN_BODY)
    private MessageBody body;

    /**
     * Each attachment array is null when its key is absent from the JSON, so callers must check
     * for null before reading its length.
     */
    @SerializedName(CaseMessageConstants.COLUMN_DOCUMENT)
    private Document[] document;   /* Array */

    @SerializedName(CaseMessageConstants.COLUMN_MEDIUM)
    private Medium[] medium;   /* Array */

    @SerializedName(CaseMessageConstants.COLUMN_EDUCATIONCONTENT)
    private EducationContent[] educationContent;   /* Array */

    @SerializedName(CaseMessageConstants.COLUMN_QUESTIONNAIRE)
    private Questionnaire[] questionnaire;   /* Array */

    @SerializedName(CaseMessageConstants.COLUMN_RXREQ)
    private MedicationRequest[] rxReq;   /* Array */

    @SerializedName(CaseMessageConstants.COLUMN_SENDER)
    private User sender;

    @SerializedName(CaseMessageConstants.COLUMN_RECIPIENT)
    private User recipient;

    @SerializedName(CaseMessageConstants.COLUMN_RECIPIENTPHOTOURI)
    private String recipientPhotoURI;

    @SerializedName(CaseMessageConstants.COLUMN_SENDERPHOTOURI)
    private String senderPhotoURI;

    @SerializedName(CaseMessageConstants.COLUMN_PATIENTDISPLAYNAME)
    private String patientDisplayName;

    @SerializedName(CaseMessageConstants.COLUMN_OUTOFOFFICE)
    private OutOfOffice outOfOffice;


    /**
     * No-argument constructor for gson and for setter-based construction; every field starts at 0,
     * false or null.
     */
    public CaseMessage() {
    }



    /* Setters and Getters */

    public int getMessageId() {

        return this.messageId;
    }

    public void setMessageId(int value) {

        this.messageId = value;
    }

    @Override
    public int getSenderId() {

        return this.senderId;
    }

    public void setSenderId(int value) {

        this.senderId = value;
    }

    public int getRecipientId() {

        return this.recipientId;
    }

    public void setRecipientId(int value) {

        this.recipientId = value;
    }

    public String getName() {

        return this.name;
    }

    public void setName(String value) {

        this.name = value;
    }

    public int getCaseId() {

        return this.caseId;
    }

    public void setCaseId(int value) {

        this.caseId = value;
    }

    public Date getSentAt() {

        return this.sentAt;
    }

    public void setSentAt(Date value) {

        this.sentAt = value;
    }

    @Override
    public boolean getRead() {

        return this.read;
    }

    public void setRead(boolean value) {

        this.read = value;
    }

    @Override
    public MessageBody getBody() {

        return this.body;
    }

    @Override
    public void setBody(MessageBody value) {

        this.body = value;
    }

    /**
     * Returns the live array reference rather than a copy, like the other array getters.
     */
    @Override
    public Document[] getDocument() {

        return this.document;
    }

    public void setDocument(Document[] value) {

        this.document = value;
    }

    @Override
    public Medium[] getMedium() {

        return this.medium;
    }

    public void setMedium(Medium[] value) {

        this.medium = value;
    }

    @Override
    public EducationContent[] getEducationContent() {

        return this.educationContent;
    }

    public void setEducationContent(EducationContent[] value) {

        this.educationContent = value;
    }

    @Override
    public Questionnaire[] getQuestionnaire() {

        return this.questionnaire;
    }

    public void setQuestionnaire(Questionnaire[] value) {

        this.questionnaire = value;
    }

    @Override
    public MedicationRequest[] getRxReq() {

        return this.rxReq;
    }

    public void setRxReq(MedicationRequest[] value) {

        this.rxReq = value;
    }

    public User getSender() {

        return this.sender;
    }

    public void setSender(User value) {

        this.sender = value;
    }

    public User getRecipient() {

        return this.recipient;
    }

    public void setRecipient(User value) {

        this.recipient = value;
    }

    public String getRecipientPhotoURI() {

        return this.recipientPhotoURI;
    }

    public void setRecipientPhotoURI(String value) {

        this.recipientPhotoURI = value;
    }

    public String getSenderPhotoURI() {

        return this.senderPhotoURI;
    }

    public void setSenderPhotoURI(String value) {

        this.senderPhotoURI = value;
    }

    public String getPatientDisplayName() {

        return this.patientDisplayName;
    }

    public void setPatientDisplayName(String value) {

        this.patientDisplayName = value;
    }

    public OutOfOffice getOutOfOffice() {

        return this.outOfOffice;
    }

    public void setOutOfOffice(OutOfOffice value) {

        this.outOfOffice = value;
    }


    @Override
    public String toString() {

        // Every value is quoted, and a null nested value prints as the text null. Attachment
        // arrays are expanded with Arrays.deepToString, which calls each element's toString, so a
        // message with many attachments produces long output.
        StringBuilder sb = new StringBuilder("CaseMessage: {");
        sb.append("\n  messageId=\"").append(messageId).append("\"");
        sb.append(",\n  senderId=\"").append(senderId).append("\"");
        sb.append(",\n  recipientId=\"").append(recipientId).append("\"");
        sb.append(",\n  name=\"").append(name).append("\"");
        sb.append(",\n  caseId=\"").append(caseId).append("\"");
        sb.append(",\n  sentAt=\"").append(sentAt).append("\"");
        sb.append(",\n  read=\"").append(read).append("\"");
        sb.append(",\n  body=\"").append(body != null ? body.toString() : "null").append("\"");
        sb.append(",\n  document=\"").append(document != null ? Arrays.deepToString(document) : "null").append("\"");
        sb.append(",\n  medium=\"").append(medium != null ? Arrays.deepToString(medium) : "null").append("\"");
        sb.append(",\n  educationContent=\"").append(educationContent != null ? Arrays.deepToString(educationContent) : "null").append("\"");
        sb.append(",\n  questionnaire=\"").append(questionnaire != null ? Arrays.deepToString(questionnaire) : "null").append("\"");
        sb.append(",\n  rxReq=\"").append(rxReq != null ? Arrays.deepToString(rxReq) : "null").append("\"");
        sb.append(",\n  sender=\"").append(sender != null ? sender.toString() : "null").append("\"");
        sb.append(",\n  recipient=\"").append(recipient != null ? recipient.toString() : "null").append("\"");
        sb.append(",\n  recipientPhotoURI=\"").append(recipientPhotoURI).append("\"");
        sb.append(",\n  senderPhotoURI=\"").append(senderPhotoURI).append("\"");
        sb.append(",\n  patientDisplayName=\"").append(patientDisplayName).append("\"");
        sb.append(",\n  outOfOffice=\"").append(outOfOffice != null ? outOfOffice.toString() : "null").append("\"");
        sb.append("\n}");

        return sb.toString();
    }

    /* Android Parcelable Implementation */

    public static final Parcelable.Creator<CaseMessage> CREATOR = new Parcelable.Creator<CaseMessage>() {
        // Android calls this to rebuild a CaseMessage, including each element of a Case's message
        // array, through the Parcel constructor.
        @Override
        public CaseMessage createFromParcel(Parcel in) {
            return new CaseMessage(in);
        }

        @Override
        public CaseMessage[] newArray(int size) {
            // Allocates a typed array for Android to fill when unparcelling; its elements start as
            // null.
            return new CaseMessage[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the parcel has no field
     * names, so any mismatch shifts every later read.
     */
    CaseMessage(Parcel in) {

        messageId = in.readInt();
        senderId = in.readInt();
        recipientId = in.readInt();
        name = in.readString();
        caseId = in.readInt();
        // The sent time is stored as epoch milliseconds, with -1 meaning null; a written 0 reads
        // back as the epoch itself, not as null.
        long sentAt_date = in.readLong();
        sentAt = sentAt_date != -1 ? new Date(sentAt_date) : null;
        // Read status was stored as 1 or 0, and any value other than 1 gives false.
        read = in.readInt() == 1;
        // Nested Parcelables are loaded with this class's class loader so that Android can find
        // their CREATOR fields.
        body = (MessageBody) in.readParcelable(getClass().getClassLoader());

        // readParcelableArray yields Parcelable[], and the array as a whole cannot be cast, so
        // each element is cast into a freshly allocated Document[] of the same length. A null
        // array stays null, and a zero-length one becomes an empty Document[]. The same pattern
        // follows for medium, educationContent, questionnaire and rxReq.
        Parcelable[] document_array = in.readParcelableArray(getClass().getClassLoader());
        if(document_array != null) {
            document = new Document[document_array.length];
            for(int document_idx=0; document_idx < document_array.length; ++document_idx) {
                document[document_idx] = (Document) document_array[document_idx];
            }
        }

        Parcelable[] medium_array = in.readParcelableArray(getClass().getClassLoader());
        if(medium_array != null) {
            medium = new Medium[medium_array.length];
            for(int medium_idx=0; medium_idx < medium_array.length; ++medium_idx) {
                medium[medium_idx] = (Medium) medium_array[medium_idx];
            }
        }

        Parcelable[] educationContent_array = in.readParcelableArray(getClass().getClassLoader());
        if(educationContent_array != null) {
            educationContent = new EducationContent[educationContent_array.length];
            for(int educationContent_idx=0; educationContent_idx < educationContent_array.length; ++educationContent_idx) {
                educationContent[educationContent_idx] = (EducationContent) educationContent_array[educationContent_idx];
            }
        }

        Parcelable[] questionnaire_array = in.readParcelableArray(getClass().getClassLoader());
        if(questionnaire_array != null) {
            questionnaire = new Questionnaire[questionnaire_array.length];
            for(int questionnaire_idx=0; questionnaire_idx < questionnaire_array.length; ++questionnaire_idx) {
                questionnaire[questionnaire_idx] = (Questionnaire) questionnaire_array[questionnaire_idx];
            }
        }

        // A ClassCastException in this loop means the parcel held a different Parcelable type at
        // this position, as an order mismatch with writeToParcel would cause.
        Parcelable[] rxReq_array = in.readParcelableArray(getClass().getClassLoader());
        if(rxReq_array != null) {
            rxReq = new MedicationRequest[rxReq_array.length];
            for(int rxReq_idx=0; rxReq_idx < rxReq_array.length; ++rxReq_idx) {
                rxReq[rxReq_idx] = (MedicationRequest) rxReq_array[rxReq_idx];
            }
        }
        // sender and recipient are read in that order to match the two writeParcelable calls.
        sender = (User) in.readParcelable(getClass().getClassLoader());
        recipient = (User) in.readParcelable(getClass().getClassLoader());
        recipientPhotoURI = in.readString();
        senderPhotoURI = in.readString();
        patientDisplayName = in.readString();
        outOfOffice = (OutOfOffice) in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Returns 0 because no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, and passes flags on
     * unchanged to the nested objects and arrays.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(messageId);
        dest.writeInt(senderId);
        dest.writeInt(recipientId);
        dest.writeString(name);
        dest.writeInt(caseId);
        // -1 encodes a null sentAt for the reader.
        dest.writeLong(sentAt != null ? sentAt.getTime() : -1);
        dest.writeInt(read ? 1 : 0);
        dest.writeParcelable(body, flags);
        // Each array write records the length or a null marker, then each element together with
        // its class name, which lets the reader rebuild typed objects.
        dest.writeParcelableArray(document, flags);
        dest.writeParcelableArray(medium, flags);
        dest.writeParcelableArray(educationContent, flags);
        dest.writeParcelableArray(questionnaire, flags);
        dest.writeParcelableArray(rxReq, flags);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(recipient, flags);
        dest.writeString(recipientPhotoURI);
        dest.writeString(senderPhotoURI);
        dest.writeString(patientDisplayName);
        // outOfOffice comes last, so a new field must be placed at the same position in both
        // writeToParcel and the Parcel constructor.
        dest.writeParcelable(outOfOffice, flags);
    }

}
