/*
 * Questionnaire statuses that Gson maps to and from JSON text; they are the keys of the lookup
 * table QuestionnaireBase uses to read and set the integer status key.
 */
package com.garmelia.model;

import com.google.gson.annotations.SerializedName;

public enum QuestionnaireStatus {

    @SerializedName("Cancelled")
    CANCELLED("Cancelled"),

    @SerializedName("Completed")
    COMPLETED("Completed"),

    @SerializedName("In Progress")
    IN_PROGRESS("In Progress"),

    @SerializedName("Not Started")
    NOT_STARTED("Not Started");

    final String name;

    QuestionnaireStatus(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
