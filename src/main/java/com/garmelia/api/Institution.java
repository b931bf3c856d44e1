/*
 * Maps one institution from JSON through Gson, with each field taking the key named by its
 * InstitutionConstants column: an id, a name, a postal address and a flag for device data. The
 * eight fields also travel through Android parcels. writeToParcel writes them in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them in that same order, with the
 * flag stored as 1 or 0.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import static com.garmelia.api.InstitutionConstants.*;

/**
 * The institution a provider belongs to
 *
 */
public class Institution implements Parcelable {

    /**
     * A primitive int, so a JSON record that leaves out the id gives 0.
     */
    @SerializedName(COLUMN_INSTITUTIONID)
    private int institutionId;

    @SerializedName(COLUMN_NAME)
    private String name;

    /**
     * The address is split into two lines plus city, region and country, each one optional as text
     * and null when absent.
     */
    @SerializedName(COLUMN_ADDRESSLINE1)
    private String addressLine1;

    @SerializedName(COLUMN_ADDRESSLINE2)
    private String addressLine2;

    @SerializedName(COLUMN_CITY)
    private String city;

    @SerializedName(COLUMN_REGION)
    private String region;

    @SerializedName(COLUMN_COUNTRY)
    private String country;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName(COLUMN_ACCEPTDEVICEDATA)
    private boolean acceptDeviceData;

    /**
     * Gson builds an empty institution through this constructor and then fills the fields.
     */
    public Institution() {

    }

    /**
     * Reads id, name, both address lines, city, region, country and the flag, the same order
     * writeToParcel uses.
     */
    Institution(Parcel in) {
        institutionId = in.readInt();
        name = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        region = in.readString();
        country = in.readString();
        // Only 1 gives true; every other stored int gives false.
        acceptDeviceData = in.readInt() == 1;
    }

    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean getAcceptDeviceData() {
        return acceptDeviceData;
    }

    public void setAcceptDeviceData(boolean acceptDeviceData) {
        this.acceptDeviceData = acceptDeviceData;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, and a null string prints as the word null.
        return "Institution: {" +
                "\n  institutionId=\"" + institutionId + "\"," +
                "\n  name=\"" + name + "\"," +
                "\n  addressLine1=\"" + addressLine1 + "\"," +
                "\n  addressLine2=\"" + addressLine2 + "\"," +
                "\n  city=\"" + city + "\"," +
                "\n  region=\"" + region + "\"," +
                "\n  country=\"" + country + "\"," +
                "\n  acceptDeviceData=\"" + acceptDeviceData + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Each new field must be written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(institutionId);
        dest.writeString(name);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(country);
        // true is stored as 1 and false as 0.
        dest.writeInt(acceptDeviceData ? 1 : 0);
    }

    /**
     * Android looks up this field by name to rebuild an Institution from a parcel.
     */
    public static final Parcelable.Creator<Institution> CREATOR = new Parcelable.Creator<Institution>() {
        @Override
        public Institution createFromParcel(Parcel in) {
            return new Institution(in);
        }

        @Override
        public Institution[] newArray(int size) {
            return new Institution[size];
        }
    };
}
