/*
 * Holds one provider record that Gson fills from JSON, with each field bound to a key string in
 * ProviderConstants, and lets the record pass between Android components as a Parcel.
 * writeToParcel writes the eighteen fields in a fixed sequence, and the package-private parcel
 * constructor, reached through CREATOR, reads them back in exactly that sequence, so the two lists
 * must be edited together. Booleans travel as the ints 1 and 0, and the nested Institution travels
 * as its own parcelable. toString prints every field under the same key strings Gson uses.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.ProviderBase;

public class Provider extends ProviderBase implements Parcelable {

    // Constructor
    public Provider() {}

    // Constructor accepting parcel
    Provider(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field
        // names, so moving, adding or dropping one read without the matching write shifts every
        // later value, for example reading a string where an int was written.
        providerId = parcel.readInt();
        patientId = parcel.readInt();
        providerPatientId = parcel.readInt();
        userId = parcel.readInt();
        firstName = parcel.readString();
        lastName = parcel.readString();
        displayName = parcel.readString();
        phoneNumber = parcel.readString();
        contactPhoneNumber = parcel.readString();
        // A boolean comes back true only for the int 1 that writeToParcel writes for true; 0 or
        // any other int gives false.
        primary = parcel.readInt() == 1;
        institutionId = parcel.readInt();
        profilePhotoURI = parcel.readString();
        type = parcel.readInt();
        responseTime = parcel.readInt();
        // Finds Institution's CREATOR through this class's class loader, using the class name that
        // writeParcelable stored. A null institution on the writing side reads back as null.
        institution = parcel.readParcelable(getClass().getClassLoader());
        relationshipStatusLU = parcel.readInt();
        shareDeviceData = parcel.readInt() == 1;
        limitNewRequests = parcel.readInt() == 1;
    }

    /**
     * Gson maps the JSON key "providerId" to this field, and each field below is bound the same
     * way. Changing a ProviderConstants value therefore changes both the key the JSON must carry
     * and the label toString prints.
     */
    @SerializedName(ProviderConstants.COLUMN_PROVIDERID)
    private int providerId;
    public int getProviderId() {
        return providerId;
    }
    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    @SerializedName(ProviderConstants.COLUMN_PATIENTID)
    private int patientId;
    public int getPatientId() {
        return patientId;
    }
    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    @SerializedName(ProviderConstants.COLUMN_PROVIDERPATIENTID)
    private int providerPatientId;
    public int getProviderPatientId() {
        return providerPatientId;
    }
    public void setProviderPatientId(int providerPatientId) {
        this.providerPatientId = providerPatientId;
    }

    @SerializedName(ProviderConstants.COLUMN_USERID)
    private int userId;
    @Override
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @SerializedName(ProviderConstants.COLUMN_FIRSTNAME)
    private String firstName;
    @Override
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @SerializedName(ProviderConstants.COLUMN_LASTNAME)
    private String lastName;
    @Override
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @SerializedName(ProviderConstants.COLUMN_DISPLAYNAME)
    private String displayName;
    @Override
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @SerializedName(ProviderConstants.COLUMN_PHONENUMBER)
    private String phoneNumber;
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @SerializedName(ProviderConstants.COLUMN_CONTACTPHONENUMBER)
    private String contactPhoneNumber;
    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }
    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    @SerializedName(ProviderConstants.COLUMN_PRIMARY)
    private boolean primary;
    public boolean getPrimary() {
        return primary;
    }
    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @SerializedName(ProviderConstants.COLUMN_INSTITUTIONID)
    private int institutionId;
    public int getInstitutionId() {
        return institutionId;
    }
    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    @SerializedName(ProviderConstants.COLUMN_PROFILEPHOTOURI)
    private String profilePhotoURI;
    public String getProfilePhotoURI() {
        return profilePhotoURI;
    }
    public void setProfilePhotoURI(String profilePhotoURI) {
        this.profilePhotoURI = profilePhotoURI;
    }

    @SerializedName(ProviderConstants.COLUMN_TYPE)
    private int type;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    @SerializedName(ProviderConstants.COLUMN_RESPONSETIME)
    private int responseTime;
    public int getResponseTime() {
        return responseTime;
    }
    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Gson decodes this nested object from the JSON object under "institution" and leaves it null
     * when that key is absent; toString and writeParcelable both accept null.
     */
    @SerializedName(ProviderConstants.COLUMN_INSTITUTION)
    private Institution institution;
    public Institution getInstitution() {
        return institution;
    }
    public void setInstitution(Institution institution) {
        this.institution = institution;
    }

    @SerializedName(ProviderConstants.COLUMN_RELATIONSHIPSTATUSLU)
    private int relationshipStatusLU;
    @Override
    public int getRelationshipStatusLU() {
        return relationshipStatusLU;
    }
    public void setRelationshipStatusLU(int relationshipStatusLU) {
        this.relationshipStatusLU = relationshipStatusLU;
    }

    @SerializedName(ProviderConstants.COLUMN_SHAREDEVICEDATA)
    private boolean shareDeviceData;
    public boolean getShareDeviceData() {
        return shareDeviceData;
    }
    public void setShareDeviceData(boolean shareDeviceData) {
        this.shareDeviceData = shareDeviceData;
    }

    @SerializedName(ProviderConstants.COLUMN_LIMITNEWREQUESTS)
    private boolean limitNewRequests;
    public boolean getLimitNewRequests() {
        return limitNewRequests;
    }
    public void setLimitNewRequests(boolean limitNewRequests) {
        this.limitNewRequests = limitNewRequests;
    }


    @Override
    public String toString() {
        // Each value is wrapped in double quotes whatever its type, one per line: providerId 7
        // prints as providerId="7", and primary true prints as primary="true",. A null String
        // prints as null inside the quotes through string concatenation, and institution is
        // checked for null before its toString is called.
        return "Provider: {"
            + "\n  " + ProviderConstants.COLUMN_PROVIDERID + "=\"" + providerId
            + "\",\n  " + ProviderConstants.COLUMN_PATIENTID + "=\"" + patientId
            + "\",\n  " + ProviderConstants.COLUMN_PROVIDERPATIENTID + "=\"" + providerPatientId
            + "\",\n  " + ProviderConstants.COLUMN_USERID + "=\"" + userId
            + "\",\n  " + ProviderConstants.COLUMN_FIRSTNAME + "=\"" + firstName
            + "\",\n  " + ProviderConstants.COLUMN_LASTNAME + "=\"" + lastName
            + "\",\n  " + ProviderConstants.COLUMN_DISPLAYNAME + "=\"" + displayName
            + "\",\n  " + ProviderConstants.COLUMN_PHONENUMBER + "=\"" + phoneNumber
            + "\",\n  " + ProviderConstants.COLUMN_CONTACTPHONENUMBER + "=\"" + contactPhoneNumber
            + "\",\n  " + ProviderConstants.COLUMN_PRIMARY + "=\"" + primary
            + "\",\n  " + ProviderConstants.COLUMN_INSTITUTIONID + "=\"" + institutionId
            + "\",\n  " + ProviderConstants.COLUMN_PROFILEPHOTOURI + "=\"" + profilePhotoURI
            + "\",\n  " + ProviderConstants.COLUMN_TYPE + "=\"" + type
            + "\",\n  " + ProviderConstants.COLUMN_RESPONSETIME + "=\"" + responseTime
            + "\",\n  " + ProviderConstants.COLUMN_INSTITUTION + "=\"" + (institution != null ? institution.toString() : "null")
            + "\",\n  " + ProviderConstants.COLUMN_RELATIONSHIPSTATUSLU + "=\"" + relationshipStatusLU
            + "\",\n  " + ProviderConstants.COLUMN_SHAREDEVICEDATA + "=\"" + shareDeviceData
            + "\",\n  " + ProviderConstants.COLUMN_LIMITNEWREQUESTS + "=\"" + limitNewRequests
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the wire format the parcel constructor depends on, so keep both
        // lists in step when a field is added, removed or reordered.
        parcel.writeInt(providerId);
        parcel.writeInt(patientId);
        parcel.writeInt(providerPatientId);
        parcel.writeInt(userId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(displayName);
        parcel.writeString(phoneNumber);
        parcel.writeString(contactPhoneNumber);
        // Booleans become ints so they can be read back with readInt: true is written as 1 and
        // false as 0.
        parcel.writeInt(primary ? 1 : 0);
        parcel.writeInt(institutionId);
        parcel.writeString(profilePhotoURI);
        parcel.writeInt(type);
        parcel.writeInt(responseTime);
        // writeParcelable records Institution's class name before its contents, which lets the
        // reading side find the right CREATOR. A null institution is written as a marker that
        // reads back as null.
        parcel.writeParcelable(institution, flags);
        parcel.writeInt(relationshipStatusLU);
        parcel.writeInt(shareDeviceData ? 1 : 0);
        parcel.writeInt(limitNewRequests ? 1 : 0);
    }

    /**
     * Android looks up this public static field named CREATOR by reflection to rebuild Provider
     * objects and arrays from a Parcel, so renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel parcel) {
            return new Provider(parcel);
        }

        @Override
        public Provider[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the caller fills
            // them.
            return new Provider[size];
        }
    };
}
