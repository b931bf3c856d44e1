/*
 * Payment statuses that Gson reads and writes by their serialized names; getName returns the same
 * text, with the space in "Funds Withdrawn" where the constant has an underscore. These constants
 * are the keys of the status table that PaymentBase.getStatus searches.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;

public enum PaymentStatus {

    @SerializedName("Sent")
    SENT("Sent"),

    @SerializedName("Received")
    RECEIVED("Received"),

    @SerializedName("Cancelled")
    CANCELLED("Cancelled"),

    @SerializedName("Reviewing")
    REVIEWING("Reviewing"),

    @SerializedName("Declined")
    DECLINED("Declined"),

    @SerializedName("Paid")
    PAID("Paid"),

    @SerializedName("Refunded")
    REFUNDED("Refunded"),

    @SerializedName("Disputed")
    DISPUTED("Disputed"),

    @SerializedName("Funds Withdrawn")
    FUNDS_WITHDRAWN("Funds Withdrawn");

    final String name;

    PaymentStatus(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
