package com.garmelia.api;

/**
 * Constants for the fields of {@link CustomerResponse}.
 */
public class CustomerResponseConstants {

    /**
     * JSON key for CustomerResponse's customer field. Renaming it changes the expected payload.
     */
    public static final String COLUMN_CUSTOMER = "customer";

}
