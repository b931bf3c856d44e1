/*
 * Holds a payment customer's id, account balance, delinquency flag, default source, description
 * and nested sources. Gson fills the fields through the keys in CustomerConstants, and the class
 * moves between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the six fields in one fixed order with matching types, and CREATOR is what the platform
 * calls to rebuild an instance. The boolean travels as an int, 1 for true and 0 for false.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.CustomerBase;

import static com.garmelia.api.CustomerConstants.*;

/**
 * A payment customer.
 * <p>
 * The Customer object holds the customer's payment sources and account state.
 *
 * @see CustomerBase
 *
 */
public class Customer extends CustomerBase implements Parcelable {

    /**
     * Each annotation takes its JSON key from CustomerConstants, so editing a constant changes
     * which payload key Gson binds to the field.
     */
    @SerializedName(COLUMN_ID)
    private String id;

    @SerializedName(COLUMN_ACCOUNT_BALANCE)
    private int accountBalance;

    @SerializedName(COLUMN_DELINQUENT)
    private boolean delinquent;

    @SerializedName(COLUMN_DEFAULT_SOURCE)
    private String defaultSource;

    @SerializedName(COLUMN_DESCRIPTION)
    private String description;

    @SerializedName(COLUMN_SOURCES)
    private Sources sources;

    public Customer() {

    }

    /**
     * Rebuilds a customer from a parcel written by writeToParcel, reading string, int, int,
     * string, string, parcelable in exactly the write order; adding or moving a field in only one
     * of the two methods shifts every later value.
     */
    Customer(Parcel in) {
        id = in.readString();
        accountBalance = in.readInt();
        // Only exactly 1 reads as true, matching the 1/0 encoding written below.
        delinquent = in.readInt() == 1;
        defaultSource = in.readString();
        description = in.readString();
        // This class's loader is passed so the nested Parcelable's class can be resolved; a null
        // written for sources reads back as null.
        sources = in.readParcelable(getClass().getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(int accountBalance) {
        this.accountBalance = accountBalance;
    }

    public boolean getDelinquent() {
        return delinquent;
    }

    public void setDelinquent(boolean delinquent) {
        this.delinquent = delinquent;
    }

    /**
     * Overrides a getter declared higher in the type hierarchy, so callers holding the base type
     * receive this field.
     */
    @Override
    public String getDefaultSource() {
        return defaultSource;
    }

    public void setDefaultSource(String defaultSource) {
        this.defaultSource = defaultSource;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Sources getSources() {
        return sources;
    }

    public void setSources(Sources sources) {
        this.sources = sources;
    }

    @Override
    public String toString() {
        // Multi-line debug text; sources gets an explicit null check, while the other fields rely
        // on concatenation printing null.
        return "Customer: {" +
                "\n  id=\"" + id + "\"," +
                "\n  accountBalance=\"" + accountBalance + "\"," +
                "\n  delinquent=\"" + delinquent + "\"," +
                "\n  defaultSource=\"" + defaultSource + "\"," +
                "\n  description=\"" + description + "\"," +
                "\n  sources=\"" + (sources != null ? sources.toString() : "null") + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(accountBalance);
        // Booleans are stored as 1 or 0 ints, which the constructor turns back with an equality
        // test.
        dest.writeInt(delinquent ? 1 : 0);
        dest.writeString(defaultSource);
        dest.writeString(description);
        // The flags are passed on so the nested object is written under the same conditions as
        // this one.
        dest.writeParcelable(sources, flags);
    }

    /**
     * The platform looks up this static field by name to unparcel Customer objects and arrays.
     */
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
