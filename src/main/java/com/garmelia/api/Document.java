/*
 * Describes one document: its content type, int document id, URI string, int message id, opened
 * flag and title. Gson binds the fields through the keys in DocumentConstants, and Android parcels
 * them as a Parcelable. writeToParcel writes string, int, string, int, int, string, and the Parcel
 * constructor reads back that exact sequence. The opened flag travels as a 1 or 0 int.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.DocumentBase;

import static com.garmelia.api.DocumentConstants.*;

/**
 * A document within Hale.
 * <p>
 * The document block contains a URI with content.
 *
 * @see DocumentBase
 *
 */
public class Document extends DocumentBase implements Parcelable {

    /**
     * Each annotation binds a field to its key in DocumentConstants, so a key change there changes
     * what Gson reads and writes.
     */
    @SerializedName(COLUMN_CONTENTTYPE)
    private String contentType;

    @SerializedName(COLUMN_DOCUMENTID)
    private int documentId;

    @SerializedName(COLUMN_DOCUMENTURI)
    private String documentURI;

    @SerializedName(COLUMN_MESSAGEID)
    private int messageId;

    @SerializedName(COLUMN_OPENED)
    private boolean opened;

    @SerializedName(COLUMN_TITLE)
    private String title;

    public Document() {

    }

    /**
     * Field reads mirror writeToParcel one for one; reordering either side misaligns every later
     * field, because the reads are positional and carry no names.
     */
    Document(Parcel in) {
        contentType = in.readString();
        documentId = in.readInt();
        documentURI = in.readString();
        messageId = in.readInt();
        // Only 1 decodes to true, matching the encoding written below.
        opened = in.readInt() == 1;
        title = in.readString();
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public String getDocumentURI() {
        return documentURI;
    }

    public void setDocumentURI(String documentURI) {
        this.documentURI = documentURI;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean getOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Debug text listing every field on its own line, with null shown for unset strings.
        return "Document: {" +
                "\n  contentType=\"" + contentType + "\"," +
                "\n  documentId=\"" + documentId + "\"," +
                "\n  documentURI=\"" + documentURI + "\"," +
                "\n  messageId=\"" + messageId + "\"," +
                "\n  opened=\"" + opened + "\"," +
                "\n  title=\"" + title + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeInt(documentId);
        dest.writeString(documentURI);
        dest.writeInt(messageId);
        // The boolean is encoded as 1 or 0 because the constructor decodes it with an equality
        // test against 1.
        dest.writeInt(opened ? 1 : 0);
        dest.writeString(title);
    }

    /**
     * The platform resolves this static field by name to recreate documents and document arrays.
     */
    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
