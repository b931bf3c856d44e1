/*
 * Payment dispositions; for each constant the Gson serialized name and the name field hold the
 * same text, which getName returns.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;

public enum PaymentDisposition {
    @SerializedName("Draft")
    DRAFT("Draft"),

    @SerializedName("Pending")
    PENDING("Pending"),

    @SerializedName("Complete")
    COMPLETE("Complete");

    final String name;

    PaymentDisposition(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
