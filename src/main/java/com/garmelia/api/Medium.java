/*
 * Describes one media item, holding link strings plus download progress and local-file fields. It
 * extends MediumBase, whose content type, display value and medium URI accessors it overrides with
 * its own fields. Gson fills the fields from the JSON keys named in @SerializedName, and
 * displayValue takes its key from MediumConstants, so the two stay linked. To pass between Android
 * components, writeToParcel flattens the twelve fields declared here and the Parcel constructor
 * reads them back in the same order. CREATOR is the hook Android calls to rebuild instances.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.MediumBase;

public class Medium extends MediumBase implements Parcelable {

    @SerializedName("mediumId")
    private int mediumId;
    @SerializedName("messageId")
    private int messageId;
    @SerializedName("contentType")
    private String contentType;
    @SerializedName("uri")
    private String uri;
    @SerializedName("fullLink")
    private String fullLink;
    @SerializedName("thumbLink")
    private String thumbLink;
    /**
     * The JSON key comes from MediumConstants.COLUMN_DISPLAYVALUE, so editing that constant also
     * changes the key Gson reads and writes for this field; every other field here uses a literal
     * key.
     */
    @SerializedName(MediumConstants.COLUMN_DISPLAYVALUE)
    private String displayValue;
    @SerializedName("mediumURI")
    private String mediumURI;
    /**
     * Plain int with no range check; nothing here clamps it, so any value from JSON or a setter is
     * kept and parceled as is.
     */
    @SerializedName("downloadProgress")
    private int downloadProgress;
    /**
     * Held as a JSON boolean but written to the Parcel as an int, 1 for true and 0 for false.
     */
    @SerializedName("isLocal")
    private boolean isLocal;
    @SerializedName("localPath")
    private String localPath;
    @SerializedName("localUri")
    private String localUri;

    public Medium() {
    }

    /**
     * Mirror of writeToParcel: eight strings and four ints, read in the same sequence they are
     * written. A mismatch shifts later values into the wrong fields.
     */
    Medium(Parcel in) {
        this.mediumId = in.readInt();
        this.messageId = in.readInt();
        this.contentType = in.readString();
        this.uri = in.readString();
        this.fullLink = in.readString();
        this.thumbLink = in.readString();
        this.displayValue = in.readString();
        this.mediumURI = in.readString();
        this.downloadProgress = in.readInt();
        // Any stored value other than 1 becomes false, so the 0 written for false round-trips
        // correctly.
        this.isLocal = in.readInt() == 1;
        this.localPath = in.readString();
        this.localUri = in.readString();
    }

    /**
     *
     * @return
     *     The mediumId
     */
    public int getMediumId() {
        return mediumId;
    }

    /**
     * 
     * @param mediumId
     *     The mediumId
     */
    public void setMediumId(int mediumId) {
        this.mediumId = mediumId;
    }

    /**
     * 
     * @return
     *     The messageId
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * 
     * @param messageId
     *     The messageId
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     *
     * @return
     *     The contentType
     */
    @Override
    public String getContentType() {
        // Overrides the MediumBase accessor, so code holding a MediumBase reference sees this
        // field's value.
        return contentType;
    }

    /**
     * 
     * @param contentType
     *     The contentType
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 
     * @return
     *     The uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * 
     * @param uri
     *     The uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 
     * @return
     *     The fullLink
     */
    public String getFullLink() {
        return fullLink;
    }

    /**
     * 
     * @param fullLink
     *     The fullLink
     */
    public void setFullLink(String fullLink) {
        this.fullLink = fullLink;
    }

    /**
     * 
     * @return
     *     The thumbLink
     */
    public String getThumbLink() {
        return thumbLink;
    }

    /**
     * 
     * @param thumbLink
     *     The thumbLink
     */
    public void setThumbLink(String thumbLink) {
        this.thumbLink = thumbLink;
    }

    /**
     *
     * @return
     *     The displayValue
     */
    @Override
    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * 
     * @param displayValue
     *     The displayValue_
     */
    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * 
     * @return
     *     The mediumURI
     */
    @Override
    public String getMediumURI() {
        return mediumURI;
    }

    /**
     * 
     * @param mediumURI
     *     The mediumURI
     */
    public void setMediumURI(String mediumURI) {
        this.mediumURI = mediumURI;
    }

    /**
     *
     * @return
     *     The downloadProgress
     */
    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     *
     * @param downloadProgress
     *     The downloadProgress
     */
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     *
     * @return
     *     The isLocal
     */
    public boolean getIsLocal() {
        return isLocal;
    }

    /**
     *
     * @param isLocal
     *     The isLocal
     */
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     *
     * @return
     *     The localPath
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * 
     * @param localPath
     *     The localPath
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     *
     * @return
     *     The localUri
     */
    public String getLocalUri() {
        return localUri;
    }

    /**
     *
     * @param localUri
     *     The localUri
     */
    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    /**
     * Lists every field declared here but no state of MediumBase; null strings print as null and
     * isLocal prints as true or false.
     */
    @Override
    public String toString() {
        return "Medium: {\n" +
                  "  mediumId=\"" + mediumId + "\",\n" + 
                  "  messageId=\"" + messageId + "\",\n" + 
                  "  contentType=\"" + contentType + "\",\n" + 
                  "  uri=\"" + uri + "\",\n" + 
                  "  fullLink=\"" + fullLink + "\",\n" + 
                  "  thumbLink=\"" + thumbLink + "\",\n" + 
                  "  displayValue=\"" + displayValue + "\",\n" + 
                  "  mediumURI=\"" + mediumURI + "\",\n" + 
                  "  downloadProgress=\"" + downloadProgress + "\",\n" +
                  "  isLocal=\"" + isLocal + "\",\n" +
                  "  localPath=\"" + localPath + "\",\n" +
                  "  localUri=\"" + localUri + "\"\n" +
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the Parcel layout that the Parcel constructor reads back; a new
     * field must be added at the same position in both places.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediumId);
        dest.writeInt(messageId);
        dest.writeString(contentType);
        dest.writeString(uri);
        dest.writeString(fullLink);
        dest.writeString(thumbLink);
        dest.writeString(displayValue);
        dest.writeString(mediumURI);
        dest.writeInt(downloadProgress);
        // The flag goes in as 1 or 0 because this code uses writeInt rather than a boolean write.
        dest.writeInt(isLocal ? 1 : 0);
        dest.writeString(localPath);
        dest.writeString(localUri);
    }

    /**
     * Android looks up this public static field by name to rebuild Medium objects; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Medium> CREATOR = new Parcelable.Creator<Medium>() {
        public Medium createFromParcel(Parcel in) {
            return new Medium(in);
        }
        public Medium[] newArray(int size) {
            return new Medium[size];
        }
    };
}
