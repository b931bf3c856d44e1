/*
 * Case states; Gson maps each one to and from its capitalised JSON name, e.g. "Archived" to
 * ARCHIVED.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;

public enum CaseStatus {

    @SerializedName("Active")
    ACTIVE,
    @SerializedName("Archived")
    ARCHIVED,
    @SerializedName("Draft")
    DRAFT,
    @SerializedName("Closed")
    CLOSED,

}
