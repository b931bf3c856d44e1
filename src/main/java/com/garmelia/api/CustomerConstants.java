/*
 * Supplies the exact JSON keys that Customer's @SerializedName annotations bind, so each value
 * must match the payload's key character for character.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link Customer}.
 */
public class CustomerConstants {

    public static final String COLUMN_ID = "id";

    /**
     * Unlike most keys in this package, these use underscores between words.
     */
    public static final String COLUMN_ACCOUNT_BALANCE = "account_balance";

    public static final String COLUMN_DELINQUENT = "delinquent";

    public static final String COLUMN_DEFAULT_SOURCE = "default_source";

    public static final String COLUMN_DESCRIPTION = "description";

    public static final String COLUMN_SOURCES = "sources";

}
