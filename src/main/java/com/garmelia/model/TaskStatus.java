/*
 * Task states: Gson reads and writes them as the @SerializedName strings, while getName returns
 * the upper-case text passed to each constant.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;

public enum TaskStatus {

    @SerializedName("Pending")
    PENDING("PENDING"),

    /**
     * Task is complete
     */
    @SerializedName("Complete")
    COMPLETE("COMPLETE"),

    /**
     * Task is incomplete
     */
    @SerializedName("In Complete")
    IN_COMPLETE("IN_COMPLETE"),

    /**
     * Task is canceled
     */
    @SerializedName("Cancelled")
    CANCELLED("CANCELLED");

    /**
     * Holds the same text as the constant's identifier; the JSON form comes only from the
     * annotations.
     */
    final String name;

    private TaskStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
