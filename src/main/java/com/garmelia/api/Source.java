/*
 * Holds one customer card as Gson reads it from the server's JSON and lets Android pass it between
 * components as a Parcelable. Gson fills the private fields through the no-argument constructor,
 * matching JSON keys by the SourceConstants names. The Parcel constructor and writeToParcel handle
 * the same ten fields in the same order, and CREATOR is the hook Android uses to rebuild an
 * instance. Only the fields declared here travel in a Parcel; whatever SourceBase holds is neither
 * written nor read.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.SourceBase;

import static com.garmelia.api.SourceConstants.*;

/**
 * A payment source (a card) of a customer.
 *
 * @see SourceBase
 *
 */
public class Source extends SourceBase implements Parcelable {

    /**
     * Every key comes from SourceConstants, so renaming a constant changes the JSON key the field
     * is read from and written to.
     */
    @SerializedName(COLUMN_ID)
    private String id;

    @SerializedName(COLUMN_BRAND)
    private String brand;

    @SerializedName(COLUMN_COUNTRY)
    private String country;

    @SerializedName(COLUMN_CUSTOMER)
    private String customer;

    @SerializedName(COLUMN_CVC_CHECK)
    private String cvcCheck;

    /**
     * An int: if the JSON has no expiry month, Gson leaves it at 0.
     */
    @SerializedName(COLUMN_EXP_MONTH)
    private int expMonth;

    @SerializedName(COLUMN_EXP_YEAR)
    private int expYear;

    @SerializedName(COLUMN_FINGERPRINT)
    private String fingerprint;

    @SerializedName(COLUMN_FUNDING)
    private String funding;

    @SerializedName(COLUMN_LAST4)
    private String last4;

    /**
     * Gson builds instances through this constructor and then sets the fields by key.
     */
    public Source() {

    }

    /**
     * The read order must match writeToParcel exactly: id, brand, country, customer, cvcCheck,
     * expMonth, expYear, fingerprint, funding, last4. A Parcel has no field names, so adding or
     * reordering a field in only one of the two methods shifts every later value.
     */
    Source(Parcel in) {
        id = in.readString();
        brand = in.readString();
        country = in.readString();
        customer = in.readString();
        cvcCheck = in.readString();
        expMonth = in.readInt();
        expYear = in.readInt();
        fingerprint = in.readString();
        funding = in.readString();
        last4 = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCvcCheck() {
        return cvcCheck;
    }

    public void setCvcCheck(String cvcCheck) {
        this.cvcCheck = cvcCheck;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(int expMonth) {
        this.expMonth = expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public void setExpYear(int expYear) {
        this.expYear = expYear;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getFunding() {
        return funding;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    @Override
    public String toString() {
        // The ints are printed in quotes like the strings, so a March expiry shows as
        // expMonth="3".
        return "Source: {" +
                "\n  id=\"" + id + "\"," +
                "\n  brand=\"" + brand + "\"," +
                "\n  country=\"" + country + "\"," +
                "\n  customer=\"" + customer + "\"," +
                "\n  cvcCheck=\"" + cvcCheck + "\"," +
                "\n  expMonth=\"" + expMonth + "\"," +
                "\n  expYear=\"" + expYear + "\"," +
                "\n  fingerprint=\"" + fingerprint + "\"," +
                "\n  funding=\"" + funding + "\"," +
                "\n  last4=\"" + last4 + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints sit between the strings, so the reader must call readInt at the same two
        // positions.
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(country);
        dest.writeString(customer);
        dest.writeString(cvcCheck);
        dest.writeInt(expMonth);
        dest.writeInt(expYear);
        dest.writeString(fingerprint);
        dest.writeString(funding);
        dest.writeString(last4);
    }

    /**
     * Android looks up this public static field by the name CREATOR, and the field must keep that
     * name. newArray supplies typed arrays when a whole list of sources is unparcelled.
     */
    public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
        @Override
        public Source createFromParcel(Parcel in) {
            return new Source(in);
        }

        @Override
        public Source[] newArray(int size) {
            return new Source[size];
        }
    };
}
