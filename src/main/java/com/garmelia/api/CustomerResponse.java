/*
 * Wraps one Customer under the customer key for Gson and carries it between Android components as
 * a Parcelable. The parcel holds just that one nested object, written by writeToParcel and read
 * back in the package-private constructor through CREATOR.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import static com.garmelia.api.CustomerResponseConstants.*;

/**
 * Response with the customer information
 *
 * @see com.garmelia.model.Response
 */
public class CustomerResponse extends Response implements Parcelable {

    @SerializedName(COLUMN_CUSTOMER)
    private Customer customer;

    public CustomerResponse() {

    }

    CustomerResponse(Parcel in) {
        // Reads the single value written by writeToParcel; a null customer written there comes
        // back as null.
        customer = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * @return Customer Get the customer information
     */
    public Customer getCustomer() {
        return customer;
    }

    /**
     * @param customer Set the customer information
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public String toString() {
        // Embeds the nested Customer's multi-line text, or the word null when no customer is set.
        return "CustomerResponse: {" +
                "\n  customer=\"" + (customer != null ? customer.toString() : "null") + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its fields, so the reading side
        // can find Customer's CREATOR.
        dest.writeParcelable(customer, flags);
    }

    /**
     * The platform finds this static field by name to rebuild responses from a parcel.
     */
    public static final Parcelable.Creator<CustomerResponse> CREATOR = new Parcelable.Creator<CustomerResponse>() {
        @Override
        public CustomerResponse createFromParcel(Parcel in) {
            return new CustomerResponse(in);
        }

        @Override
        public CustomerResponse[] newArray(int size) {
            return new CustomerResponse[size];
        }
    };

}
