/*
 * Provider relationship states, read from JSON by their serialized names and looked up by
 * ProviderBase.getStatus.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;

public enum RelationshipStatus {

    @SerializedName("Active")
    ACTIVE ("Active"),

    @SerializedName("Deactivated")
    DEACTIVATED ("Deactivated");

    final String name;

    RelationshipStatus (String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
