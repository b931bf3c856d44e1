package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.EducationContentBase;

import java.util.Date;

import static com.garmelia.api.EducationContentConstants.*;

/**
 * The content of an educational message.
 *
 * @see EducationContentBase
 *
 */
public class EducationContent extends EducationContentBase implements Parcelable {

    @SerializedName(COLUMN_MESSAGEID)
    private int messageId;

    @SerializedName(COLUMN_UPDATEDATE)
    private Date updateDate;

    @SerializedName(COLUMN_PUBLICATIONDATE)
    private Date publicationDate;

    @SerializedName(COLUMN_TITLE)
    private String title;

    /**
     * Named abstractField because abstract is a Java keyword. The JSON key is still "abstract",
     * through COLUMN_ABSTRACT.
     */
    @SerializedName(COLUMN_ABSTRACT)
    private String abstractField;

    @SerializedName(COLUMN_TRANSCRIPT)
    private String transcript;

    @SerializedName(COLUMN_CONTENTTYPE)
    private String contentType;

    /**
     * The field name follows the upper-case HTML key, and the getter and setter use the same
     * spelling.
     */
    @SerializedName(COLUMN_HTML)
    private String HTML;

    /**
     * A String here, though Document keeps its documentId as an int.
     */
    @SerializedName(COLUMN_DOCUMENTID)
    private String documentId;

    @SerializedName(COLUMN_OPENED)
    private boolean opened;

    public EducationContent() {

    }

    /**
     * Reads in writeToParcel order: messageId, the two dates as longs, six strings, then opened.
     * Both methods must change together.
     */
    EducationContent(Parcel in) {
        messageId = in.readInt();
        // -1 marks a missing date
        long updateTime = in.readLong();
        // A date whose time is exactly -1 ms, one millisecond before the epoch, cannot be told
        // apart from a missing one and also comes back null.
        updateDate = updateTime != -1 ? new Date(updateTime) : null;
        long publicationTime = in.readLong();
        publicationDate = publicationTime != -1 ? new Date(publicationTime) : null;
        title = in.readString();
        abstractField = in.readString();
        transcript = in.readString();
        contentType = in.readString();
        HTML = in.readString();
        documentId = in.readString();
        // Only 1 reads back as true, matching the 1/0 written for opened.
        opened = in.readInt() == 1;
    }

    /**
     * @return int ID of the communication message
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * @param messageId Set ID of the communication message
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * @return Date Get the date the content was updated
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * @param updateDate Set the date the content was updated
     */
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * @return Date Get the date the content was originally published
     */
    public Date getPublicationDate() {
        return publicationDate;
    }

    /**
     * @param publicationDate Set the date the content was originally published
     */
    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    /**
     * @return String Get the title of the content
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title Set the title of the content
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return String Get the abstract of the content
     */
    public String getAbstract() {
        return abstractField;
    }

    /**
     * @param abstractField Set the abstract of the content
     */
    public void setAbstract(String abstractField) {
        this.abstractField = abstractField;
    }

    /**
     * @return String Get the content text
     */
    public String getTranscript() {
        return transcript;
    }

    /**
     * @param transcript Set the content text
     */
    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    /**
     * @return String Get the content type
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType Set the content type
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return String Get the associated HTML
     */
    public String getHTML() {
        return HTML;
    }

    /**
     * @param HTML Set the associated HTML
     */
    public void setHTML(String HTML) {
        this.HTML = HTML;
    }

    /**
     * @return String Get the ID of the content document
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * @param documentId Set the ID of the content document
     */
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * @return boolean Get the status on whether or not the patient has opened the message
     */
    public boolean getOpened() {
        return opened;
    }

    /**
     * @param open Has the patient opened this article
     */
    public void setOpened(boolean open) {
        this.opened = open;
    }

    @Override
    public String toString() {
        return "EducationContent: {" +
                "\n  messageId=\"" + messageId + "\"," +
                "\n  updateDate=\"" + updateDate + "\"," +
                "\n  publicationDate=\"" + publicationDate + "\"," +
                "\n  title=\"" + title + "\"," +
                "\n  abstractField=\"" + abstractField + "\"," +
                "\n  transcript=\"" + transcript + "\"," +
                "\n  contentType=\"" + contentType + "\"," +
                "\n  HTML=\"" + HTML + "\"," +
                "\n  documentId=\"" + documentId + "\"," +
                "\n  opened=\"" + opened + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Dates are flattened to longs before writing, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        // Dates travel as epoch milliseconds, and null is written as -1, so each date always takes
        // one long. For example, 1000 ms writes 1000 and null writes -1.
        dest.writeLong(updateDate != null ? updateDate.getTime() : -1);
        dest.writeLong(publicationDate != null ? publicationDate.getTime() : -1);
        dest.writeString(title);
        dest.writeString(abstractField);
        dest.writeString(transcript);
        dest.writeString(contentType);
        dest.writeString(HTML);
        dest.writeString(documentId);
        dest.writeInt(opened ? 1 : 0);
    }

    public static final Parcelable.Creator<EducationContent> CREATOR = new Parcelable.Creator<EducationContent>() {
        @Override
        public EducationContent createFromParcel(Parcel in) {
            return new EducationContent(in);
        }

        @Override
        public EducationContent[] newArray(int size) {
            return new EducationContent[size];
        }
    };
}
