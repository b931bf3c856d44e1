/*
 * Key string binding ProviderResponse's provider field to its JSON name and toString label.
 */
package com.garmelia.api;

public class ProviderResponseConstants {
    public static final String COLUMN_PROVIDER = "provider";
}
